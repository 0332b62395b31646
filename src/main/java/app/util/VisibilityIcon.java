/*
 * Builds a single-path vector icon on the first call and caches it in cachedIcon for every later
 * call. Its path builder comes from StringBuilderUtils.startAt(12, 4.5), not new cb.b_2(25) as in
 * the other icon builders here. The path's calls form three groups, each ending in h().
 */
package app.util;

import java.util.ArrayList;

import app.health.util.StringBuilderUtils;

public abstract class VisibilityIcon {
    public static j3.f_2 cachedIcon;

    public static final j3.f_2 visibilityIcon() {
        j3.f_2 imageVector = cachedIcon;
        if (imageVector != null) {
            return imageVector;
        }
        j3.e_2 builder = new j3.e_2("Filled.Visibility", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int defaultFillType = j3.h0_2.a;
        d3.y0_2 fill = new d3.y0_2(d3.v_2.b);
        cb.b_2 pathBuilder = StringBuilderUtils.startAt(12.0f, 4.5f);
        pathBuilder.i(7.0f, 4.5f, 2.73f, 7.61f, 1.0f, 12.0f);
        pathBuilder.j(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f);
        pathBuilder.M(9.27f, -3.11f, 11.0f, -7.5f);
        pathBuilder.j(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f);
        pathBuilder.h();
        // The second and third groups both start at x 12 and repeat one shape, a j call followed
        // by three M calls, with offsets of 5 and of 3.
        pathBuilder.J(12.0f, 17.0f);
        pathBuilder.j(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f);
        pathBuilder.M(2.24f, -5.0f, 5.0f, -5.0f);
        pathBuilder.M(5.0f, 2.24f, 5.0f, 5.0f);
        pathBuilder.M(-2.24f, 5.0f, -5.0f, 5.0f);
        pathBuilder.h();
        pathBuilder.J(12.0f, 9.0f);
        pathBuilder.j(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f);
        pathBuilder.M(1.34f, 3.0f, 3.0f, 3.0f);
        pathBuilder.M(3.0f, -1.34f, 3.0f, -3.0f);
        pathBuilder.M(-1.34f, -3.0f, -3.0f, -3.0f);
        pathBuilder.h();
        j3.e_2.a(builder, (ArrayList) pathBuilder.R, 0, fill, 1.0f, 2, 1.0f);
        return cachedIcon = builder.b();
    }
}
