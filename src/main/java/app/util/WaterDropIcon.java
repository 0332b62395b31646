/*
 * Builds the Filled.WaterDrop vector icon on the first call, stores it in a static field and
 * returns that same object afterwards. Its single path has two runs, each ending in h(), and goes
 * into the builder with one fill before build.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import java.util.ArrayList;

public abstract class WaterDropIcon {
    public static j3.f_2 waterDrop;

    public static final j3.f_2 getWaterDrop() {
        j3.f_2 cached = waterDrop;
        if (cached != null) {
            return cached;
        } else {
            j3.e_2 builder = new j3.e_2("Filled.WaterDrop", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int defaultFillType = j3.h0_2.a;
            // The first run begins from StringBuilderUtils.startPath(12, 2) rather than a
            // constructor followed by a J call, as in the other icon builders here.
            cb.b_2 path = StringBuilderUtils.startPath(12.0F, 2.0F);
            path.j(-5.33F, 4.55F, -8.0F, 8.48F, -8.0F, 11.8F);
            path.j(0.0F, 4.98F, 3.8F, 8.2F, 8.0F, 8.2F);
            path.M(8.0F, -3.22F, 8.0F, -8.2F);
            path.i(20.0F, 10.48F, 17.33F, 6.55F, 12.0F, 2.0F);
            path.h();
            path.J(7.83F, 14.0F);
            path.j(0.37F, 0.0F, 0.67F, 0.26F, 0.74F, 0.62F);
            path.j(0.41F, 2.22F, 2.28F, 2.98F, 3.64F, 2.87F);
            path.j(0.43F, -0.02F, 0.79F, 0.32F, 0.79F, 0.75F);
            path.j(0.0F, 0.4F, -0.32F, 0.73F, -0.72F, 0.75F);
            path.j(-2.13F, 0.13F, -4.62F, -1.09F, -5.19F, -4.12F);
            path.i(7.01F, 14.42F, 7.37F, 14.0F, 7.83F, 14.0F);
            path.h();
            j3.e_2.a(builder, (ArrayList) path.R, 0, new d3.y0_2(d3.v_2.b), 1.0F, 2, 1.0F);
            j3.f_2 icon = builder.b();
            waterDrop = icon;
            return icon;
        }
    }

}
