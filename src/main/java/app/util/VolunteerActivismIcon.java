/*
 * Lazily builds and caches the "Filled.VolunteerActivism" vector icon from three fills added to
 * one builder in order. The first is a hand-written list starting at 1, 11, the second a
 * hand-written list starting at 16, 3.25, and the third a path starting at 20, 17. Each fill gets
 * its own solid color object made from d3.v_2.b. Later calls return cachedIcon without rebuilding.
 */
package app.util;

import java.util.ArrayList;

public abstract class VolunteerActivismIcon {

	public static j3.f_2 cachedIcon;

	public static final j3.f_2 getIcon() {

		j3.f_2 existing = cachedIcon;
		if (existing != null) {
			return existing;
		}

		j3.e_2 builder = new j3.e_2("Filled.VolunteerActivism", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);

		int pathFillType = j3.h0_2.a;

		d3.y0_2 solidColor = new d3.y0_2(d3.v_2.b);
		ArrayList handCommands = new ArrayList<>(32);
		handCommands.add(new j3.n_2(1.0f, 11.0f));
		handCommands.add(new j3.t_2(4.0f));
		handCommands.add(new j3.z_2(11.0f));
		handCommands.add(new j3.t_2(-4.0f));
		// j3.j.c is a single shared object that ends both hand-written lists.
		handCommands.add(j3.j.c);
		j3.e_2.a(builder, handCommands, 0, solidColor, 1.0f, 2, 1.0f);

		d3.y0_2 solidColor2 = new d3.y0_2(d3.v_2.b);
		ArrayList heartCommands = new ArrayList<>(32);
		heartCommands.add(new j3.n_2(16.0f, 3.25f));
		heartCommands.add(new j3.k_2(16.65f, 2.49f, 17.66f, 2.0f, 18.7f, 2.0f));
		heartCommands.add(new j3.k_2(20.55f, 2.0f, 22.0f, 3.45f, 22.0f, 5.3f));
		heartCommands.add(new j3.s_2(0.0f, 2.27f, -2.91f, 4.9f, -6.0f, 7.7f));
		heartCommands.add(new j3.s_2(-3.09f, -2.81f, -6.0f, -5.44f, -6.0f, -7.7f));
		heartCommands.add(new j3.k_2(10.0f, 3.45f, 11.45f, 2.0f, 13.3f, 2.0f));
		// This last j3.k_2 entry ends with the values 16, 3.25, which the list's first entry also
		// carries.
		heartCommands.add(new j3.k_2(14.34f, 2.0f, 15.35f, 2.49f, 16.0f, 3.25f));
		heartCommands.add(j3.j.c);
		j3.e_2.a(builder, heartCommands, 0, solidColor2, 1.0f, 2, 1.0f);

		d3.y0_2 solidColor3 = new d3.y0_2(d3.v_2.b);
		cb.b_2 path = new cb.b_2(25);

		path.J(20.0f, 17.0f);
		path.E(-7.0f);
		path.I(-2.09f, -0.73f);
		path.I(0.33f, -0.94f);
		path.H(13.0f, 16.0f);
		path.E(2.82f);
		path.j(0.65f, 0.0f, 1.18f, -0.53f, 1.18f, -1.18f);
		path.S(0.0f);
		path.j(0.0f, -0.49f, -0.31f, -0.93f, -0.77f, -1.11f);
		path.H(8.97f, 11.0f);
		path.D(7.0f);
		path.S(9.02f);
		path.H(14.0f, 22.0f);
		path.I(8.01f, -3.0f);
		path.S(0.0f);
		path.i(22.0f, 17.9f, 21.11f, 17.0f, 20.0f, 17.0f);
		path.h();

		ArrayList nodes = (ArrayList) path.R;

		j3.e_2.a(builder, nodes, 0, solidColor3, 1.0f, 2, 1.0f);
		j3.f_2 imageVector = builder.b();
		cachedIcon = imageVector;
		return imageVector;
	}
}
