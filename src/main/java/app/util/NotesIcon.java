/*
 * Packs two pairs of size limits into a long and lazily builds a cached
 * "AutoMirrored.Filled.Notes" vector icon. Both pack methods follow the same steps. One pair is
 * clamped to 262142, and its effective value picks a cap from four bands. That cap limits the
 * other pair before t4.b_2.a packs all four numbers. packWidthConstraints clamps the incoming pair
 * and caps the width pair, while packHeightConstraints does the reverse.
 */
package app.util;

import java.util.ArrayList;
import app.health.util.StringBuilderUtils;

public abstract class NotesIcon {

	public static j3.f_2 cachedIcon;

	public static long packWidthConstraints(int minWidth, int maxWidth, int incomingMinWidth, int incomingMaxWidth) {

		int incomingMin0 = Math.min(incomingMinWidth, 262142);
		int incomingMax0;
		if (incomingMaxWidth == Integer.MAX_VALUE) {
			incomingMax0 = Integer.MAX_VALUE;
		} else {
			incomingMax0 = Math.min(incomingMaxWidth, 262142);
		}

		int width0;
		if (incomingMax0 == Integer.MAX_VALUE) {
			// When the incoming maximum is unbounded, the clamped minimum chooses the band
			// instead.
			width0 = incomingMin0;
		} else {
			width0 = incomingMax0;
		}

		// The larger the clamped value, the tighter the bound for the other pair.
		int width3;
		if (width0 < 8191) {
			width3 = 262142;
		} else if (width0 < 32767) {
			width3 = 65534;
		} else if (width0 < 65535) {
			width3 = 32766;
		} else if (width0 < 262143) {
			width3 = 8190;
		} else {
			t4.b_2.l(width0);
			throw new b9.b_2(0);
		}

		int maxWidth0;
		if (maxWidth != Integer.MAX_VALUE) {
			// Example: incomingMaxWidth 10000 falls in the band from 8191 to 32766, so width3 is
			// 65534 and a maxWidth of 100000 becomes 65534; Integer.MAX_VALUE stays unbounded.
			maxWidth0 = Math.min(width3, maxWidth);
		} else {
			maxWidth0 = Integer.MAX_VALUE;
		}

		return t4.b_2.a(Math.min(width3, minWidth), maxWidth0, incomingMin0, incomingMax0);
	}

	public static long packHeightConstraints(int minHeight, int maxHeight, int incomingMinHeight, int incomingMaxHeight) {
		int minHeight0 = Math.min(minHeight, 262142);
		int maxHeight0;
		if (maxHeight == Integer.MAX_VALUE) {
			maxHeight0 = Integer.MAX_VALUE;
		} else {
			maxHeight0 = Math.min(maxHeight, 262142);
		}

		int height0;
		if (maxHeight0 == Integer.MAX_VALUE) {
			height0 = minHeight0;
		} else {
			height0 = maxHeight0;
		}

		// The larger the clamped value, the tighter the bound for the other pair.
		int height3;
		if (height0 < 8191) {
			height3 = 262142;
		} else if (height0 < 32767) {
			height3 = 65534;
		} else if (height0 < 65535) {
			height3 = 32766;
		} else if (height0 < 262143) {
			height3 = 8190;
		} else {
			t4.b_2.l(height0);
			throw new b9.b_2(0);
		}

		int incomingMax0;
		if (incomingMaxHeight != Integer.MAX_VALUE) {
			incomingMax0 = Math.min(height3, incomingMaxHeight);
		} else {
			incomingMax0 = Integer.MAX_VALUE;
		}

		// Here the height pair is the clamped one and the incoming pair is capped. With maxHeight
		// unbounded and minHeight 300000, height0 is 262142, so height3 is 8190. incomingMinHeight
		// is then held to at most 8190, and so is incomingMaxHeight unless it is
		// Integer.MAX_VALUE.
		return t4.b_2.a(minHeight0, maxHeight0, Math.min(height3, incomingMinHeight), incomingMax0);
	}

	public static final j3.f_2 getIcon() {

		j3.f_2 cached = cachedIcon;
		if (cached != null) {
			return cached;
		}

		// The builder gets true as its eighth argument, where the other icon builders get false.
		j3.e_2 builder = new j3.e_2("AutoMirrored.Filled.Notes", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
		int fillType = j3.h0_2.a;
		d3.y0_2 solidColor = new d3.y0_2(d3.v_2.b);
		cb.b_2 path = new cb.b_2(25);

		path.J(3.0f, 18.0f);
		path.E(12.0f);
		path.S(-2.0f);
		path.H(3.0f, 16.0f);
		path.S(2.0f);
		path.h();

		path.J(3.0f, 6.0f);
		path.S(2.0f);
		path.E(18.0f);
		StringBuilderUtils.addTwoLinesAndClose(path, 21.0f, 6.0f, 3.0f, 6.0f);

		path.J(3.0f, 13.0f);
		path.E(18.0f);
		path.S(-2.0f);
		path.H(3.0f, 11.0f);
		path.S(2.0f);
		path.h();

		ArrayList commands = (ArrayList) path.R;

		j3.e_2.a(builder, commands, 0, solidColor, 1.0f, 2, 1.0f);
		j3.f_2 icon = builder.b();
		cachedIcon = icon;
		return icon;
	}
}
