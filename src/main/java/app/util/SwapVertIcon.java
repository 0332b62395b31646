/*
 * Lazily builds a value named "Filled.SwapVert" from two runs of path calls and caches it in a
 * public static field. getSwapVertIcon returns the cached value when it is non-null. Otherwise it
 * hands the path's R list and a fill to j3.e_2.a, calls b() and stores the result.
 */
package app.util;

import java.util.ArrayList;

public abstract class SwapVertIcon {
    public static j3.f_2 swapVertIcon;

    // Built once, then served from the cached field.
    public static final j3.f_2 getSwapVertIcon() {
        j3.f_2 cached = swapVertIcon;
        if (cached != null) {
            return cached;
        }
        j3.e_2 builder = new j3.e_2("Filled.SwapVert", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int vectorDefault = j3.h0_2.a;
        d3.y0_2 fill = new d3.y0_2(d3.v_2.b);
        cb.b_2 path = new cb.b_2(25);
        path.J(16.0f, 17.01f);
        path.R(10.0f);
        path.E(-2.0f);
        path.S(7.01f);
        path.E(-3.0f);
        path.H(15.0f, 21.0f);
        path.I(4.0f, -3.99f);
        path.E(-3.0f);
        path.h();
        // The second run of path calls begins here, and both runs add to the one path passed
        // below.
        path.J(9.0f, 3.0f);
        path.H(5.0f, 6.99f);
        path.E(3.0f);
        path.R(14.0f);
        path.E(2.0f);
        path.R(6.99f);
        path.E(3.0f);
        path.H(9.0f, 3.0f);
        path.h();
        j3.e_2.a(builder, (ArrayList) path.R, 0, fill, 1.0f, 2, 1.0f);
        j3.f_2 built = builder.b();
        swapVertIcon = built;
        return built;
    }
}
