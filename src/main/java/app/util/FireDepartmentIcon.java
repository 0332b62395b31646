/*
 * Builds a vector icon from two paths that share one fill color and caches it in cachedIcon after
 * the first call. The first path is put together directly as a list of j3 node objects and the
 * second through cb.b_2 calls. Each path is added to the same builder by its own j3.e_2.a call
 * before builder.b() produces the vector.
 */
package app.util;

import java.util.ArrayList;

public abstract class FireDepartmentIcon {
    public static j3.f_2 cachedIcon;

    public static final j3.f_2 fireDepartmentIcon() {
        j3.f_2 imageVector = cachedIcon;
        if (imageVector != null) {
            return imageVector;
        }
        j3.e_2 builder = new j3.e_2("Filled.LocalFireDepartment", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int defaultFillType = j3.h0_2.a;
        long fillColor;
        // The assignment inside this call keeps the color, so the second fill, built later, gets
        // the same value.
        d3.y0_2 innerFill = new d3.y0_2(fillColor = d3.v_2.b);
        // 32 is only the starting capacity; eight entries are added.
        ArrayList arrayList = new ArrayList(32);
        arrayList.add(new j3.n_2(12.0f, 12.9f));
        arrayList.add(new j3.u_2(-2.13f, 2.09f));
        arrayList.add(new j3.k_2(9.31f, 15.55f, 9.0f, 16.28f, 9.0f, 17.06f));
        arrayList.add(new j3.k_2(9.0f, 18.68f, 10.35f, 20.0f, 12.0f, 20.0f));
        arrayList.add(new j3.x_2(3.0f, -1.32f, 3.0f, -2.94f));
        arrayList.add(new j3.s_2(0.0f, -0.78f, -0.31f, -1.52f, -0.87f, -2.07f));
        arrayList.add(new j3.m_2(12.0f, 12.9f));
        arrayList.add(j3.j.c);
        j3.e_2.a(builder, arrayList, 0, innerFill, 1.0f, 2, 1.0f);
        d3.y0_2 outerFill = new d3.y0_2(fillColor);
        cb.b_2 pathBuilder = new cb.b_2(25);
        pathBuilder.J(16.0f, 6.0f);
        pathBuilder.I(-0.44f, 0.55f);
        pathBuilder.i(14.38f, 8.02f, 12.0f, 7.19f, 12.0f, 5.3f);
        pathBuilder.R(2.0f);
        pathBuilder.j(0.0f, 0.0f, -8.0f, 4.0f, -8.0f, 11.0f);
        pathBuilder.j(0.0f, 2.92f, 1.56f, 5.47f, 3.89f, 6.86f);
        pathBuilder.i(7.33f, 19.07f, 7.0f, 18.1f, 7.0f, 17.06f);
        pathBuilder.j(0.0f, -1.32f, 0.52f, -2.56f, 1.47f, -3.5f);
        pathBuilder.H(12.0f, 10.1f);
        pathBuilder.I(3.53f, 3.47f);
        pathBuilder.j(0.95f, 0.93f, 1.47f, 2.17f, 1.47f, 3.5f);
        pathBuilder.j(0.0f, 1.02f, -0.31f, 1.96f, -0.85f, 2.75f);
        pathBuilder.j(1.89f, -1.15f, 3.29f, -3.06f, 3.71f, -5.3f);
        pathBuilder.i(20.52f, 10.97f, 18.79f, 7.62f, 16.0f, 6.0f);
        pathBuilder.h();
        // This add runs after the first one, so the builder gets the list-built path before this
        // one.
        j3.e_2.a(builder, (ArrayList) pathBuilder.R, 0, outerFill, 1.0f, 2, 1.0f);
        return cachedIcon = builder.b();
    }
}
