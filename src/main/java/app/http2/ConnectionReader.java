/*
 * Runs the read loop for one connection: the first frame must be the settings preface, and frames
 * are then read until nextFrame returns false. Every exit closes the connection and passes the
 * reader to hd.b_2.c. The close codes depend on how reading ended.
 */
package app.http2;

import java.io.IOException;

public final class ConnectionReader implements cc.a_2 {
	public final Connection connection;
	public final FrameReader reader;

	public ConnectionReader(Connection connection, FrameReader frameReader) {
		this.connection = connection;
		this.reader = frameReader;
	}

	@Override
	public final Object invoke() {
		Connection connection = this.connection;
		FrameReader frameReader = this.reader;
		try {
			if (!frameReader.nextFrame(true, this)) {
				throw new IOException("Required SETTINGS preface not received");
			}
			while (frameReader.nextFrame(false, this)) {
			}
		} catch (IOException e) {
			connection.close(2, 2, e);
			hd.b_2.c(frameReader);
			return ob.z_2.a;
		} catch (Throwable e) {
			// Failures other than I/O close with code 3 and are rethrown rather than ending in a
			// normal return.
			connection.close(3, 3, null);
			hd.b_2.c(frameReader);
			throw e;
		}
		connection.close(1, 9, null);
		hd.b_2.c(frameReader);
		return ob.z_2.a;
	}
}
