/*
 * Lazily builds a value named "Filled.SystemUpdate" from three runs of calls on one cb.b_2 path
 * and keeps it in a public static field. getSystemUpdateIcon returns the field when it is
 * non-null. Otherwise it feeds the path's R list and a fill into j3.e_2.a, calls b() on the
 * builder and caches what b() returns.
 */
package app.util;

import java.util.ArrayList;

public abstract class SystemUpdateIcon {
    public static j3.f_2 systemUpdateIcon;

    // Built once, then served from the cached field.
    public static final j3.f_2 getSystemUpdateIcon() {
        j3.f_2 cached = systemUpdateIcon;
        if (cached != null) {
            return cached;
        }
        j3.e_2 builder = new j3.e_2("Filled.SystemUpdate", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int vectorDefault = j3.h0_2.a;
        d3.y0_2 fill = new d3.y0_2(d3.v_2.b);
        cb.b_2 path = new cb.b_2(25);
        path.J(17.0f, 1.01f);
        path.H(7.0f, 1.0f);
        path.j(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
        path.S(18.0f);
        path.j(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
        path.E(10.0f);
        path.j(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
        path.H(19.0f, 3.0f);
        path.j(0.0f, -1.1f, -0.9f, -1.99f, -2.0f, -1.99f);
        path.h();
        // The second run of calls starts at (17, 19), and a third begins at (16, 13); all three
        // feed the single path list.
        path.J(17.0f, 19.0f);
        path.H(7.0f, 19.0f);
        path.H(7.0f, 5.0f);
        path.E(10.0f);
        path.S(14.0f);
        path.h();
        path.J(16.0f, 13.0f);
        path.E(-3.0f);
        path.H(13.0f, 8.0f);
        path.E(-2.0f);
        path.S(5.0f);
        path.H(8.0f, 13.0f);
        path.I(4.0f, 4.0f);
        path.I(4.0f, -4.0f);
        path.h();
        j3.e_2.a(builder, (ArrayList) path.R, 0, fill, 1.0f, 2, 1.0f);
        j3.f_2 built = builder.b();
        // Cached before returning so repeat calls skip the build.
        systemUpdateIcon = built;
        return built;
    }
}
