/*
 * Lazily builds the "Filled.LocationOn" vector icon once and caches it in cachedIcon. The path has
 * two groups, one from the point 12, 2 and one from 12, 11.5, each ended by path.h(), and they are
 * filled with one solid color and built. Later calls return the cached object.
 */
package app.util;

import java.util.ArrayList;
import app.health.util.StringBuilderUtils;

public abstract class LocationOnIcon {

	public static j3.f_2 cachedIcon;

	public static final j3.f_2 getIcon() {

		j3.f_2 existing = cachedIcon;
		if (existing != null) {
			return existing;
		}

		j3.e_2 builder = new j3.e_2("Filled.LocationOn", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
		int pathFillType = j3.h0_2.a;
		d3.y0_2 solidColor = new d3.y0_2(d3.v_2.b);
		cb.b_2 path = StringBuilderUtils.startPathAt(12.0f, 2.0f);

		path.i(8.13f, 2.0f, 5.0f, 5.13f, 5.0f, 9.0f);
		path.j(0.0f, 5.25f, 7.0f, 13.0f, 7.0f, 13.0f);
		path.M(7.0f, -7.75f, 7.0f, -13.0f);
		path.j(0.0f, -3.87f, -3.13f, -7.0f, -7.0f, -7.0f);
		path.h();

		path.J(12.0f, 11.5f);
		path.j(-1.38f, 0.0f, -2.5f, -1.12f, -2.5f, -2.5f);
		path.M(1.12f, -2.5f, 2.5f, -2.5f);
		path.M(2.5f, 1.12f, 2.5f, 2.5f);
		path.M(-1.12f, 2.5f, -2.5f, 2.5f);
		path.h();

		ArrayList commands = (ArrayList) path.R;

		j3.e_2.a(builder, commands, 0, solidColor, 1.0f, 2, 1.0f);
		j3.f_2 imageVector = builder.b();
		cachedIcon = imageVector;
		return imageVector;
	}
}
