/*
 * Builds the Filled.Medication vector icon on the first call and caches it in a static field. Two
 * groups go to the builder in order: a list of five nodes made directly from j3 node objects, then
 * the nodes collected by a cb.b_2 path of two runs. Each group gets a fill that wraps the same
 * d3.v_2.b value.
 */
package app.util;

import java.util.ArrayList;

public abstract class MedicationIcon {
    public static j3.f_2 medication;

    public static final j3.f_2 getMedication() {
        j3.f_2 cached = medication;
        if (cached != null) {
            return cached;
        } else {
            j3.e_2 builder = new j3.e_2("Filled.Medication", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
            int defaultFillType = j3.h0_2.a;
            d3.y0_2 fill = (new d3.y0_2(d3.v_2.b));
            // The capacity of 32 only presizes the list, which ends up holding five nodes.
            ArrayList nodes = new ArrayList(32);
            nodes.add(new j3.n_2(6.0F, 3.0F));
            nodes.add(new j3.t_2(12.0F));
            nodes.add(new j3.z_2(2.0F));
            nodes.add(new j3.t_2(-12.0F));
            nodes.add(j3.j.c);
            // Added before the path-built group below.
            j3.e_2.a(builder, nodes, 0, fill, 1.0F, 2, 1.0F);
            cb.b_2 path = new cb.b_2(25);
            path.J(17.0F, 6.0F);
            path.D(7.0F);
            path.i(5.9F, 6.0F, 5.0F, 6.9F, 5.0F, 8.0F);
            path.S(11.0F);
            path.j(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
            path.E(10.0F);
            path.j(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
            path.R(8.0F);
            path.i(19.0F, 6.9F, 18.1F, 6.0F, 17.0F, 6.0F);
            path.h();
            path.J(16.0F, 15.0F);
            path.E(-2.5F);
            path.S(2.5F);
            path.E(-3.0F);
            path.R(15.0F);
            path.D(8.0F);
            path.S(-3.0F);
            path.E(2.5F);
            path.R(9.5F);
            path.E(3.0F);
            path.R(12.0F);
            path.D(16.0F);
            path.R(15.0F);
            path.h();
            // A new fill object is made here instead of reusing fill, though both wrap d3.v_2.b.
            j3.e_2.a(builder, (ArrayList) path.R, 0, new d3.y0_2(d3.v_2.b), 1.0F, 2, 1.0F);
            j3.f_2 icon = builder.b();
            medication = icon;
            return icon;
        }
    }

}
