/*
 * Computes a frame's payload length once padding is removed. Example: length 100 with flag bit 8
 * gives 99, and padding 10 then leaves 89; padding 120 with flags 0 exceeds 100 and throws.
 */
package app.http2;

import java.io.IOException;

import no.dranefen.stallen.ui.ObjectUtils;

public abstract class FramePadding {
	public static int unpadLength(int length, int flags, int padding) throws IOException {
		int lengthAfterFlag =
				(flags & 8) != 0 ? length - 1 : length;
		if (padding > lengthAfterFlag) {
			throw new IOException(ObjectUtils.joinWithNumbers("PROTOCOL_ERROR padding ", " > remaining length ", padding, lengthAfterFlag));
		}
		return lengthAfterFlag - padding;
	}
}
