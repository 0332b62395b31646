/*
 * Closes the stream it is applied to, passing code 8 and null.
 */
package app.http2;

public final class CancelHandler extends FrameHandler {
	@Override
	public final void apply(Stream stream) {
		stream.close(8, null);
	}
}
