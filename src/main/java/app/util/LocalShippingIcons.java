/*
 * Lazily builds the "Filled.LocalShipping" 24 by 24 vector icon and caches it in a static field.
 * It calls a fixed sequence of coordinate methods on a cb.b_2 instance, then passes that
 * instance's R list, cast to ArrayList, to j3.e_2.a as the icon's single path, and finishes the
 * builder.
 */
package app.util;

import java.util.ArrayList;

public abstract class LocalShippingIcons {
    /**
     * Null until the first build completes; later calls return this icon unchanged.
     */
    public static j3.f_2 localShippingIcon;

    public static final j3.f_2 buildLocalShippingIcon() {
        j3.f_2 cached = localShippingIcon;
        // A cached icon skips building.
        if (cached != null) {
            return cached;
        }
        j3.e_2 builder = new j3.e_2("Filled.LocalShipping", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int fillType = j3.h0_2.a;
        d3.y0_2 fill = new d3.y0_2(d3.v_2.b);
        cb.b_2 path = new cb.b_2(25);
        // The calls fall into four groups, each opened by J and closed by h; the order inside each
        // group matters because the builder receives them as one list.
        path.J(20.0f, 8.0f);
        path.E(-3.0f);
        path.H(17.0f, 4.0f);
        path.H(3.0f, 4.0f);
        path.j(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
        path.S(11.0f);
        path.E(2.0f);
        path.j(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f);
        path.M(3.0f, -1.34f, 3.0f, -3.0f);
        path.E(6.0f);
        path.j(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f);
        path.M(3.0f, -1.34f, 3.0f, -3.0f);
        path.E(2.0f);
        path.S(-5.0f);
        path.I(-3.0f, -4.0f);
        path.h();
        // This group and the one at J(18, 18.5) repeat the same j and M calls, differing only in
        // the starting x (6 versus 18).
        path.J(6.0f, 18.5f);
        path.j(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f);
        path.M(0.67f, -1.5f, 1.5f, -1.5f);
        path.M(1.5f, 0.67f, 1.5f, 1.5f);
        path.M(-0.67f, 1.5f, -1.5f, 1.5f);
        path.h();
        path.J(19.5f, 9.5f);
        path.I(1.96f, 2.5f);
        path.H(17.0f, 12.0f);
        path.H(17.0f, 9.5f);
        path.E(2.5f);
        path.h();
        path.J(18.0f, 18.5f);
        path.j(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f);
        path.M(0.67f, -1.5f, 1.5f, -1.5f);
        path.M(1.5f, 0.67f, 1.5f, 1.5f);
        path.M(-0.67f, 1.5f, -1.5f, 1.5f);
        path.h();
        // Only one j3.e_2.a call is made, so all four groups end up in a single path with one
        // fill.
        j3.e_2.a(builder, (ArrayList) path.R, 0, fill, 1.0f, 2, 1.0f);
        // Stores the finished icon before returning it, so the build runs until this first
        // assignment.
        return localShippingIcon = builder.b();
    }
}
