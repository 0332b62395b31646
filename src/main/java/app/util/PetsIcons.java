/*
 * Lazily builds the "Filled.Pets" 24 by 24 icon from five paths, each added with its own fill
 * object, and caches the result in a static field. The first four paths come from explicit node
 * lists that differ only in their starting node; the fifth is produced by
 * StringBuilderUtils.startPath followed by a sequence of coordinate calls, and its R list is
 * passed as nodes. Paths are added to the builder in the order of the j3.e_2.a calls, and the
 * builder is finished only after all five.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import java.util.ArrayList;

public abstract class PetsIcons {
    /**
     * Null until the first build completes; afterwards it is returned directly.
     */
    public static j3.f_2 petsIcon;

    public static final j3.f_2 buildPetsIcon() {
        j3.f_2 cached = petsIcon;
        if (cached != null) {
            return cached;
        }
        j3.e_2 builder = new j3.e_2("Filled.Pets", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int fillType = j3.h0_2.a;
        // The color is read once and reused, so all five fills carry the same color value even
        // though each path gets a new fill object.
        long color = d3.v_2.b;
        d3.y0_2 fill = new d3.y0_2(color);
        ArrayList nodes = new ArrayList(32);
        // The first list starts at (4.5, 9.5); the next three repeat its three following nodes
        // unchanged from (9, 5.5), (15, 5.5) and (19.5, 9.5).
        nodes.add(new j3.n_2(4.5f, 9.5f));
        nodes.add(new j3.v_2(-2.5f, 0.0f));
        nodes.add(new j3.r_2(2.5f, 2.5f, 0.0f, true, true, 5.0f, 0.0f));
        nodes.add(new j3.r_2(2.5f, 2.5f, 0.0f, true, true, -5.0f, 0.0f));
        // Each j3.e_2.a call appends one path, so moving a call changes the order in which paths
        // sit in the icon.
        j3.e_2.a(builder, nodes, 0, fill, 1.0f, 2, 1.0f);
        d3.y0_2 fill2 = new d3.y0_2(color);
        ArrayList nodes2 = new ArrayList(32);
        nodes2.add(new j3.n_2(9.0f, 5.5f));
        nodes2.add(new j3.v_2(-2.5f, 0.0f));
        nodes2.add(new j3.r_2(2.5f, 2.5f, 0.0f, true, true, 5.0f, 0.0f));
        nodes2.add(new j3.r_2(2.5f, 2.5f, 0.0f, true, true, -5.0f, 0.0f));
        j3.e_2.a(builder, nodes2, 0, fill2, 1.0f, 2, 1.0f);
        d3.y0_2 fill3 = new d3.y0_2(color);
        ArrayList nodes3 = new ArrayList(32);
        nodes3.add(new j3.n_2(15.0f, 5.5f));
        nodes3.add(new j3.v_2(-2.5f, 0.0f));
        nodes3.add(new j3.r_2(2.5f, 2.5f, 0.0f, true, true, 5.0f, 0.0f));
        nodes3.add(new j3.r_2(2.5f, 2.5f, 0.0f, true, true, -5.0f, 0.0f));
        j3.e_2.a(builder, nodes3, 0, fill3, 1.0f, 2, 1.0f);
        d3.y0_2 fill4 = new d3.y0_2(color);
        ArrayList nodes4 = new ArrayList(32);
        nodes4.add(new j3.n_2(19.5f, 9.5f));
        nodes4.add(new j3.v_2(-2.5f, 0.0f));
        nodes4.add(new j3.r_2(2.5f, 2.5f, 0.0f, true, true, 5.0f, 0.0f));
        nodes4.add(new j3.r_2(2.5f, 2.5f, 0.0f, true, true, -5.0f, 0.0f));
        j3.e_2.a(builder, nodes4, 0, fill4, 1.0f, 2, 1.0f);
        d3.y0_2 fill5 = new d3.y0_2(color);
        // The returned cb.b_2 collects the fifth path, beginning at (17.34, 14.86).
        cb.b_2 path = StringBuilderUtils.startPath(17.34f, 14.86f);
        path.j(-0.87f, -1.02f, -1.6f, -1.89f, -2.48f, -2.91f);
        path.j(-0.46f, -0.54f, -1.05f, -1.08f, -1.75f, -1.32f);
        path.j(-0.11f, -0.04f, -0.22f, -0.07f, -0.33f, -0.09f);
        path.j(-0.25f, -0.04f, -0.52f, -0.04f, -0.78f, -0.04f);
        path.M(-0.53f, 0.0f, -0.79f, 0.05f);
        path.j(-0.11f, 0.02f, -0.22f, 0.05f, -0.33f, 0.09f);
        path.j(-0.7f, 0.24f, -1.28f, 0.78f, -1.75f, 1.32f);
        path.j(-0.87f, 1.02f, -1.6f, 1.89f, -2.48f, 2.91f);
        path.j(-1.31f, 1.31f, -2.92f, 2.76f, -2.62f, 4.79f);
        path.j(0.29f, 1.02f, 1.02f, 2.03f, 2.33f, 2.32f);
        path.j(0.73f, 0.15f, 3.06f, -0.44f, 5.54f, -0.44f);
        path.E(0.18f);
        path.j(2.48f, 0.0f, 4.81f, 0.58f, 5.54f, 0.44f);
        path.j(1.31f, -0.29f, 2.04f, -1.31f, 2.33f, -2.32f);
        path.j(0.31f, -2.04f, -1.3f, -3.49f, -2.61f, -4.8f);
        path.h();
        // The fifth path is added last, after the four node-list paths, then the icon is finished
        // and cached.
        j3.e_2.a(builder, (ArrayList) path.R, 0, fill5, 1.0f, 2, 1.0f);
        return petsIcon = builder.b();
    }
}
