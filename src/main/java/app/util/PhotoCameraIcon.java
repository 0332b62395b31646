/*
 * Lazily builds and caches the "Filled.PhotoCamera" vector icon from two fills added to one
 * builder in order. The first fill is a command list written out by hand, starting at 12, 12. The
 * second comes from a path with two groups. Both fills use solid colors made from the same
 * fillColor value, which is read once.
 */
package app.util;

import java.util.ArrayList;
import app.health.util.StringBuilderUtils;

public abstract class PhotoCameraIcon {

	public static j3.f_2 cachedIcon;

	public static final j3.f_2 getIcon() {

		j3.f_2 existing = cachedIcon;
		if (existing != null) {
			return existing;
		}

		j3.e_2 builder = new j3.e_2("Filled.PhotoCamera", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
		int pathFillType = j3.h0_2.a;
		long fillColor = d3.v_2.b;

		d3.y0_2 solidColor = new d3.y0_2(fillColor);
		ArrayList innerCommands = new ArrayList<>(32);
		innerCommands.add(new j3.n_2(12.0f, 12.0f));
		innerCommands.add(new j3.v_2(-3.2f, 0.0f));
		innerCommands.add(new j3.r_2(3.2f, 3.2f, 0.0f, true, true, 6.4f, 0.0f));
		innerCommands.add(new j3.r_2(3.2f, 3.2f, 0.0f, true, true, -6.4f, 0.0f));
		j3.e_2.a(builder, innerCommands, 0, solidColor, 1.0f, 2, 1.0f);

		d3.y0_2 solidColor2 = new d3.y0_2(fillColor);
		cb.b_2 path = new cb.b_2(25);

		path.J(9.0f, 2.0f);
		path.H(7.17f, 4.0f);
		path.H(4.0f, 4.0f);
		path.j(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
		path.S(12.0f);
		path.j(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
		path.E(16.0f);
		path.j(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
		path.H(22.0f, 6.0f);
		path.j(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
		path.E(-3.17f);
		StringBuilderUtils.addTwoLinesAndClose(path, 15.0f, 2.0f, 9.0f, 2.0f);

		path.J(12.0f, 17.0f);
		path.j(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f);
		path.M(2.24f, -5.0f, 5.0f, -5.0f);
		path.M(5.0f, 2.24f, 5.0f, 5.0f);
		path.M(-2.24f, 5.0f, -5.0f, 5.0f);
		path.h();

		// The path list is read only after both groups are recorded, and it is added after the
		// hand-built list, so it comes second in the builder.
		ArrayList commands = (ArrayList) path.R;

		j3.e_2.a(builder, commands, 0, solidColor2, 1.0f, 2, 1.0f);
		j3.f_2 imageVector = builder.b();
		cachedIcon = imageVector;
		return imageVector;
	}
}
