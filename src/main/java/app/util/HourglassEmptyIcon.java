/*
 * Builds the Filled.HourglassEmpty vector icon on the first call and caches it in a static field,
 * so later calls return the cached object. The path has three runs: an outline ended by
 * StringBuilderUtils.closeWithLines, then two more that follow J(16, 16.5) and J(12, 11.5), each
 * ending in h(). The whole path goes into the builder with one fill before build.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import java.util.ArrayList;

public abstract class HourglassEmptyIcon {
    public static j3.f_2 hourglassEmpty;

    public static final j3.f_2 getHourglassEmpty() {
        j3.f_2 cached = hourglassEmpty;
        if (cached != null) {
            return cached;
        } else {
            j3.e_2 builder = new j3.e_2("Filled.HourglassEmpty", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int defaultFillType = j3.h0_2.a;
            cb.b_2 path = new cb.b_2(25);
            path.J(6.0F, 2.0F);
            path.S(6.0F);
            path.E(0.01F);
            path.H(6.0F, 8.01F);
            path.H(10.0F, 12.0F);
            path.I(-4.0F, 4.0F);
            path.I(0.01F, 0.01F);
            path.H(6.0F, 16.01F);
            path.H(6.0F, 22.0F);
            path.E(12.0F);
            path.S(-5.99F);
            path.E(-0.01F);
            path.H(18.0F, 16.0F);
            path.I(-4.0F, -4.0F);
            path.I(4.0F, -3.99F);
            path.I(-0.01F, -0.01F);
            path.H(18.0F, 8.0F);
            // Ends the first run, taking the points (18, 2) and (6, 2) in place of further calls
            // on path.
            StringBuilderUtils.closeWithLines(path, 18.0F, 2.0F, 6.0F, 2.0F);
            path.J(16.0F, 16.5F);
            path.H(16.0F, 20.0F);
            path.H(8.0F, 20.0F);
            path.S(-3.5F);
            path.I(4.0F, -4.0F);
            path.I(4.0F, 4.0F);
            path.h();
            path.J(12.0F, 11.5F);
            path.I(-4.0F, -4.0F);
            path.H(8.0F, 4.0F);
            path.E(8.0F);
            path.S(3.5F);
            path.I(-4.0F, 4.0F);
            path.h();
            // All three runs go in as one path with a single fill.
            j3.e_2.a(builder, (ArrayList) path.R, 0, new d3.y0_2(d3.v_2.b), 1.0F, 2, 1.0F);
            j3.f_2 icon = builder.b();
            hourglassEmpty = icon;
            return icon;
        }
    }

}
