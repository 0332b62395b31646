/*
 * Task that writes one frame or updates stream bookkeeping, chosen by kind. Kind 0 writes a ping
 * that carries streamId and errorCode as its two values, kind 1 removes the stream from the
 * connection's map, and any other kind sends a reset frame with errorCode. Write failures close
 * the connection with codes 2 and 2 and the exception, and a() returns -1L.
 */
package app.http2;

import java.io.IOException;

public final class FrameTask extends jd.a_2 {
	public final int kind;
	public final Connection connection;
	public final int streamId;
	public final int errorCode;

	public FrameTask(String name, Connection connection, int streamId, int errorCode, int kind) {
		super(name, true);
		this.kind = kind;
		this.connection = connection;
		this.streamId = streamId;
		this.errorCode = errorCode;
	}

	@Override
	public final long a() {
		// kind selects which frame this task writes
		switch (this.kind) {
			case 0: {
				Connection connection = this.connection;
				int streamId = this.streamId;
				int errorCode = this.errorCode;
				try {
					connection.writer.writePing(streamId, errorCode, true);
				} catch (IOException e) {
					connection.close(2, 2, e);
				}
				return -1L;
			}
			case 1: {
				DefaultSettings defaultSettings = this.connection.settings;
				int errorCode = this.errorCode;
				// getClass() fails fast on a null settings object before the stream is removed.
				defaultSettings.getClass();
				a1.a_2.u(errorCode, "errorCode");
				synchronized (this.connection) {
					this.connection.streams.remove(this.streamId);
				}
				return -1L;
			}
			default: {
				Connection connection = this.connection;
				try {
					// rstStream declares no checked exception; this keeps the catch legal
					if (false) {
						throw (IOException) null;
					}
					int streamId = this.streamId;
					int statusCode = this.errorCode;
					a1.a_2.u(statusCode, "statusCode");
					connection.writer.rstStream(streamId, statusCode);
				} catch (IOException e) {
					connection.close(2, 2, e);
				}
				return -1L;
			}
		}
	}
}
