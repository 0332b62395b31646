/*
 * Lazily builds and caches a filled vector icon named "Filled.Groups". The first getIcon call
 * creates a j3.e_2 builder and records six groups of path calls, each ended by path.h(). It hands
 * the resulting command list and a solid color to j3.e_2.a, then stores builder.b()'s result in
 * cachedIcon. Later calls return that object while cachedIcon stays non-null; because the field is
 * public, setting it to null makes the next call rebuild.
 */
package app.util;

import java.util.ArrayList;
import app.health.util.StringBuilderUtils;

public abstract class GroupsIcon {

	public static j3.f_2 cachedIcon;

	public static final j3.f_2 getIcon() {

		j3.f_2 existing = cachedIcon;
		if (existing != null) {
			return existing;
		}

		j3.e_2 builder = new j3.e_2("Filled.Groups", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
		int pathFillType = j3.h0_2.a;
		d3.y0_2 solidColor = new d3.y0_2(d3.v_2.b);
		// The first group's last call carries the same 12, 12.75 values that the path starts from.
		cb.b_2 path = StringBuilderUtils.startPathAt(12.0f, 12.75f);

		path.j(1.63f, 0.0f, 3.07f, 0.39f, 4.24f, 0.9f);
		path.j(1.08f, 0.48f, 1.76f, 1.56f, 1.76f, 2.73f);
		path.H(18.0f, 18.0f);
		path.D(6.0f);
		path.I(0.0f, -1.61f);
		path.j(0.0f, -1.18f, 0.68f, -2.26f, 1.76f, -2.73f);
		path.i(8.93f, 13.14f, 10.37f, 12.75f, 12.0f, 12.75f);
		path.h();

		path.J(4.0f, 13.0f);
		path.j(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
		path.j(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
		path.M(-2.0f, 0.9f, -2.0f, 2.0f);
		path.i(2.0f, 12.1f, 2.9f, 13.0f, 4.0f, 13.0f);
		path.h();

		path.J(5.13f, 14.1f);
		path.i(4.76f, 14.04f, 4.39f, 14.0f, 4.0f, 14.0f);
		path.j(-0.99f, 0.0f, -1.93f, 0.21f, -2.78f, 0.58f);
		path.i(0.48f, 14.9f, 0.0f, 15.62f, 0.0f, 16.43f);
		path.R(18.0f);
		path.I(4.5f, 0.0f);
		path.S(-1.61f);
		path.i(4.5f, 15.56f, 4.73f, 14.78f, 5.13f, 14.1f);
		path.h();

		path.J(20.0f, 13.0f);
		path.j(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
		path.j(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
		path.M(-2.0f, 0.9f, -2.0f, 2.0f);
		path.i(18.0f, 12.1f, 18.9f, 13.0f, 20.0f, 13.0f);
		path.h();

		path.J(24.0f, 16.43f);
		path.j(0.0f, -0.81f, -0.48f, -1.53f, -1.22f, -1.85f);
		path.i(21.93f, 14.21f, 20.99f, 14.0f, 20.0f, 14.0f);
		path.j(-0.39f, 0.0f, -0.76f, 0.04f, -1.13f, 0.1f);
		path.j(0.4f, 0.68f, 0.63f, 1.46f, 0.63f, 2.29f);
		path.R(18.0f);
		path.I(4.5f, 0.0f);
		path.R(16.43f);
		path.h();

		path.J(12.0f, 6.0f);
		path.j(1.66f, 0.0f, 3.0f, 1.34f, 3.0f, 3.0f);
		path.j(0.0f, 1.66f, -1.34f, 3.0f, -3.0f, 3.0f);
		path.M(-3.0f, -1.34f, -3.0f, -3.0f);
		path.i(9.0f, 7.34f, 10.34f, 6.0f, 12.0f, 6.0f);
		path.h();

		// The list is read from path.R only after all six groups are recorded, and j3.e_2.a must
		// receive it before builder.b() produces the object that gets cached.
		ArrayList commands = (ArrayList) path.R;

		j3.e_2.a(builder, commands, 0, solidColor, 1.0f, 2, 1.0f);
		j3.f_2 imageVector = builder.b();
		cachedIcon = imageVector;
		return imageVector;
	}
}
