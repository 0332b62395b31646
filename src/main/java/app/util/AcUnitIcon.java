/*
 * Lazily builds one value from a fixed sequence of coordinate calls on a cb.b_2 path and caches it
 * in a public static field. getAcUnitIcon first checks the field. On a miss it creates a j3.e_2
 * builder named "Filled.AcUnit", runs the path calls, and passes the path's R list with a fill of
 * d3.v_2.b into j3.e_2.a. It then calls b() and stores what that returns.
 */
package app.util;

import java.util.ArrayList;

public abstract class AcUnitIcon {
    public static j3.f_2 acUnitIcon;

    // Built once, then served from the cached field.
    public static final j3.f_2 getAcUnitIcon() {
        // Any non-null value short-circuits here, so the path calls run only while the field is
        // null.
        j3.f_2 cached = acUnitIcon;
        if (cached != null) {
            return cached;
        }
        j3.e_2 builder = new j3.e_2("Filled.AcUnit", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int vectorDefault = j3.h0_2.a;
        d3.y0_2 fill = new d3.y0_2(d3.v_2.b);
        cb.b_2 path = new cb.b_2(25);
        path.J(22.0f, 11.0f);
        path.E(-4.17f);
        path.I(3.24f, -3.24f);
        path.I(-1.41f, -1.42f);
        path.H(15.0f, 11.0f);
        path.E(-2.0f);
        path.R(9.0f);
        path.I(4.66f, -4.66f);
        path.I(-1.42f, -1.41f);
        path.H(13.0f, 6.17f);
        path.R(2.0f);
        path.E(-2.0f);
        path.S(4.17f);
        path.H(7.76f, 2.93f);
        path.H(6.34f, 4.34f);
        path.H(11.0f, 9.0f);
        path.S(2.0f);
        path.D(9.0f);
        path.H(4.34f, 6.34f);
        path.H(2.93f, 7.76f);
        path.H(6.17f, 11.0f);
        path.D(2.0f);
        path.S(2.0f);
        path.E(4.17f);
        path.I(-3.24f, 3.24f);
        path.I(1.41f, 1.42f);
        path.H(9.0f, 13.0f);
        path.E(2.0f);
        path.S(2.0f);
        path.I(-4.66f, 4.66f);
        path.I(1.42f, 1.41f);
        path.H(11.0f, 17.83f);
        path.R(22.0f);
        path.E(2.0f);
        path.S(-4.17f);
        path.I(3.24f, 3.24f);
        path.I(1.42f, -1.41f);
        path.H(13.0f, 15.0f);
        path.S(-2.0f);
        path.E(2.0f);
        path.I(4.66f, 4.66f);
        path.I(1.41f, -1.42f);
        path.H(17.83f, 13.0f);
        path.D(22.0f);
        path.h();
        j3.e_2.a(builder, (ArrayList) path.R, 0, fill, 1.0f, 2, 1.0f);
        j3.f_2 built = builder.b();
        // Stored before returning so the next call takes the fast path above.
        acUnitIcon = built;
        return built;
    }
}
