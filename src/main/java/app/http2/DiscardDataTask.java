/*
 * Task that skips byteCount bytes from source, sends a reset frame with code 9 for the stream, and
 * removes the stream from the connection's map under the connection lock. An IOException at any
 * step ends the task quietly and leaves the later steps undone.
 */
package app.http2;

import java.io.IOException;

public final class DiscardDataTask extends jd.a_2 {
	public final Connection connection;
	public final int streamId;
	public final ud.g_2 source;
	public final int byteCount;

	public DiscardDataTask(String name, Connection connection, int streamId, ud.g_2 source, int byteCount,
			boolean finished) {
		super(name, true);
		this.connection = connection;
		this.streamId = streamId;
		this.source = source;
		this.byteCount = byteCount;
	}

	@Override
	public final long a() {
		try {
			DefaultSettings defaultSettings = this.connection.settings;
			ud.g_2 source = this.source;
			int byteCount = this.byteCount;
			defaultSettings.getClass();
			source.skip(byteCount);
			this.connection.writer.rstStream(this.streamId, 9);
			synchronized (this.connection) {
				this.connection.streams.remove(this.streamId);
			}
		} catch (IOException ignored) {
		}
		return -1L;
	}
}
