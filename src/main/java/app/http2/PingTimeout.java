/*
 * Timeout for one stream: k() marks the stream to close later with code 9 and queues a ping only
 * when no earlier ping is still unanswered.
 */
package app.http2;

import java.net.SocketTimeoutException;

public final class PingTimeout extends ud.e_2 {
	public final Stream stream;

	public PingTimeout(Stream stream) {
		this.stream = stream;
	}

	@Override
	public final void k() {
		this.stream.closeLater(9);
		Connection connection = this.stream.connection;
		synchronized (connection) {
			long acked = connection.pingsAcked;
			long sent = connection.pingsSent;
			// Example: acked 3 and sent 4 means one ping is unanswered, so none is queued; with
			// both at 4, sent becomes 5 and the reply is due within one second.
			if (acked < sent) {
				return;
			}
			connection.pingsSent = sent + 1;
			connection.pongDeadline = System.nanoTime() + 1000000000;
		}
		jd.c_2 taskQueue = connection.taskRunner;
		String name = a1.a_2.o(new StringBuilder(), connection.hostname, " ping");
		taskQueue.c(new jd.b_2(name, connection, 2), 0L);
	}

	public final void throwIfTimedOut() throws SocketTimeoutException {
		if (this.j()) {
			throw new SocketTimeoutException("timeout");
		}
	}
}
