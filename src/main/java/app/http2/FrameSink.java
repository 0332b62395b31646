/*
 * Outgoing data sink for one stream. q buffers written bytes and sends a frame whenever 16384 or
 * more are buffered, flush drains the buffer, and close drains it with end-of-stream set.
 * writeFrame does the sending: under the stream lock it waits for window room and reserves bytes
 * by raising bytesSent, then it writes outside the lock through the connection.
 */
package app.http2;

import java.io.InterruptedIOException;

import ud.e0_2;
import ud.i0_2;

public final class FrameSink implements e0_2 {
	public boolean closed;
	public final Stream stream;
	public final boolean client;
	public final ud.g_2 buffer;

	public FrameSink(Stream stream, boolean client) {
		this.stream = stream;
		this.client = client;
		this.buffer = new ud.g_2();
	}

	public final void writeFrame(boolean outFinished) {
		try {
			long toWrite;
			boolean endStream;
			Stream stream = this.stream;
			synchronized (stream) {
				stream.timeout.i();
				try {
					// Only a sink with client false blocks here. It waits until bytesSent falls
					// below windowSize, the sink closes, or the stream gets a nonzero errorCode;
					// wait() releases the stream monitor meanwhile.
					while (stream.bytesSent >= stream.windowSize
							&& !this.client
							&& !this.closed) {
						int errorCode;
						synchronized (stream) {
							errorCode = stream.errorCode;
						}
						if (errorCode != 0) {
							break;
						}
						try {
							stream.wait();
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							throw new InterruptedIOException();
						}
					}
				} finally {
					stream.timeout.throwIfTimedOut();
				}
				stream.checkOutNotClosed();
				// Example: windowSize 65535, bytesSent 60000 and 16384 buffered give toWrite 5535,
				// so endStream stays false even when outFinished is set, and the rest waits for a
				// later frame.
				toWrite = Math.min(stream.windowSize - stream.bytesSent, this.buffer.R);
				stream.bytesSent += toWrite;
				endStream = outFinished && toWrite == this.buffer.R;
			}
			this.stream.timeout.i();
			try {
				Stream stream2 = this.stream;
				stream2.connection.writeData(stream2.id, endStream, this.buffer, toWrite);
			} finally {
				this.stream.timeout.throwIfTimedOut();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void close() {
		Stream stream = this.stream;
		byte[] emptyBytes = hd.b_2.a;
		boolean isOpen;
		synchronized (stream) {
			if (this.closed) {
				return;
			}
			isOpen = this.stream.errorCode == 0;
		}
		Stream stream2 = this.stream;
		if (!stream2.sink.client) {
			if (this.buffer.R > 0) {
				while (this.buffer.R > 0) {
					writeFrame(true);
				}
			} else if (isOpen) {
				// With nothing buffered and no error code, an empty frame with end-of-stream set
				// is still sent.
				stream2.connection.writeData(stream2.id, true, null, 0L);
			}
		}
		synchronized (this.stream) {
			this.closed = true;
		}
		this.stream.connection.flush();
		this.stream.checkAndCleanup();
	}

	@Override
	public final i0_2 e() {
		return this.stream.timeout;
	}

	@Override
	public final void flush() {
		Stream stream = this.stream;
		byte[] emptyBytes = hd.b_2.a;
		synchronized (stream) {
			stream.checkOutNotClosed();
		}
		while (this.buffer.R > 0) {
			writeFrame(false);
			this.stream.connection.flush();
		}
	}

	@Override
	public final void q(ud.g_2 source, long byteCount) {
		byte[] emptyBytes = hd.b_2.a;
		this.buffer.q(source, byteCount);
		while (this.buffer.R >= 16384) {
			writeFrame(false);
		}
	}

	// Rethrows any throwable without declaring checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
