/*
 * Task that sends a window update of increment for streamId. If the write throws IOException, the
 * whole connection is closed with codes 2 and 2 and that exception. a() returns -1L.
 */
package app.http2;

import java.io.IOException;

public final class WindowUpdateTask extends jd.a_2 {
	public final Connection connection;
	public final int streamId;
	public final long increment;

	public WindowUpdateTask(String name, Connection connection, int streamId, long increment) {
		super(name, true);
		this.connection = connection;
		this.streamId = streamId;
		this.increment = increment;
	}

	@Override
	public final long a() {
		Connection connection = this.connection;
		try {
			connection.writer.windowUpdate(this.streamId, this.increment);
		} catch (IOException e) {
			connection.close(2, 2, e);
		}
		return -1L;
	}
}
