/*
 * Queued task that sends a reset frame with code 9 for one stream and then drops that stream from
 * the connection's stream map under the connection lock. Both constructors store the connection
 * and stream id and differ in the kind they set, and either kind runs the same steps in a(). An
 * IOException is swallowed, and a() returns -1L.
 */
package app.http2;

import java.io.IOException;
import java.util.List;

public final class CancelStreamTask extends jd.a_2 {
	public final int kind;
	public final Connection connection;
	public final int streamId;

	public CancelStreamTask(String name, Connection connection, int streamId, List list) {
		super(name, true);
		this.kind = 1;
		this.connection = connection;
		this.streamId = streamId;
	}

	public CancelStreamTask(String name, Connection connection, int streamId, List list,
			boolean finished) {
		super(name, true);
		this.kind = 0;
		this.connection = connection;
		this.streamId = streamId;
	}

	@Override
	public final long a() {
		switch (this.kind) {
			case 0: {
				Connection connection = this.connection;
				int streamId = this.streamId;
				// getClass() throws if settings is null, so that case fails before anything is
				// written.
				connection.settings.getClass();
				try {
					// rstStream declares no checked exception; this keeps the catch legal
					if (false) {
						throw (IOException) null;
					}
					connection.writer.rstStream(streamId, 9);
					synchronized (connection) {
						connection.streams.remove(streamId);
					}
				} catch (IOException ignored) {
				}
				return -1L;
			}
			default: {
				Connection connection = this.connection;
				int streamId = this.streamId;
				connection.settings.getClass();
				try {
					if (false) {
						throw (IOException) null;
					}
					connection.writer.rstStream(streamId, 9);
					synchronized (connection) {
						connection.streams.remove(streamId);
					}
				} catch (IOException ignored) {
				}
				return -1L;
			}
		}
	}
}
