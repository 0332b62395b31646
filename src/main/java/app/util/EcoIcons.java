/*
 * Lazily builds a 24 by 24 filled vector icon named "Filled.Eco" from one node list and stores it
 * in a static field, so later calls return the same object. A separate factory constructs a
 * z6.n0_2 from a double.
 */
package app.util;

import java.util.ArrayList;

public abstract class EcoIcons {
    /**
     * Null until buildEcoIcon first finishes; afterwards every call returns this object.
     */
    public static j3.f_2 ecoIcon;

    public static final z6.n0_2 createSized(double d) {
        z6.m0_2[] values = z6.m0_2.$VALUES;
        return new z6.n0_2(d);
    }

    public static final j3.f_2 buildEcoIcon() {
        j3.f_2 cached = ecoIcon;
        // A cached icon skips the whole build.
        if (cached != null) {
            return cached;
        }
        j3.e_2 builder = new j3.e_2("Filled.Eco", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int fillType = j3.h0_2.a;
        d3.y0_2 fill = new d3.y0_2(d3.v_2.b);
        // Nodes are handed to the builder in insertion order, so reordering these adds changes the
        // drawn outline.
        ArrayList nodes = new ArrayList(32);
        nodes.add(new j3.n_2(6.05f, 8.05f));
        nodes.add(new j3.s_2(-2.73f, 2.73f, -2.73f, 7.15f, -0.02f, 9.88f));
        nodes.add(new j3.s_2(1.47f, -3.4f, 4.09f, -6.24f, 7.36f, -7.93f));
        nodes.add(new j3.s_2(-2.77f, 2.34f, -4.71f, 5.61f, -5.39f, 9.32f));
        nodes.add(new j3.s_2(2.6f, 1.23f, 5.8f, 0.78f, 7.95f, -1.37f));
        nodes.add(new j3.k_2(19.43f, 14.47f, 20.0f, 4.0f, 20.0f, 4.0f));
        nodes.add(new j3.p_2(9.53f, 4.57f, 6.05f, 8.05f));
        nodes.add(j3.j.c);
        // Adds the node list to the builder as one path with the fill created above.
        j3.e_2.a(builder, nodes, 0, fill, 1.0f, 2, 1.0f);
        // Finishes the builder and caches the result before returning it.
        return ecoIcon = builder.b();
    }
}
