/*
 * Builds one vector icon on its first request, caches it in a static field and returns the cached
 * vector on every later call. The vector uses a single fill and one path made by a long run of
 * pathBuilder calls, split into groups that each end with h(). toDp is a separate helper with no
 * state that forwards a double to z6.t_2.a.
 */
package app.util;

import java.util.ArrayList;

public abstract class DomainIcon {
    /**
     * Null until domainIcon first completes; each later call returns this vector as is.
     */
    public static j3.f_2 cachedIcon;

    public static final j3.f_2 domainIcon() {
        j3.f_2 imageVector = cachedIcon;
        if (imageVector != null) {
            return imageVector;
        }
        // The name string and the four 24.0f values follow the same pattern as the other icon
        // builders in this package; only the name changes.
        j3.e_2 builder = new j3.e_2("Filled.Domain", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int defaultFillType = j3.h0_2.a;
        d3.y0_2 fill = new d3.y0_2(d3.v_2.b);
        cb.b_2 pathBuilder = new cb.b_2(25);
        // The short groups fall into two runs of four, led by 6 and by 10, at 19, 15, 11 and 7.
        // The 19 and 15 groups use S(-2), while the 11 and 7 groups use R(9) and R(5) in its
        // place.
        pathBuilder.J(12.0f, 7.0f);
        pathBuilder.R(3.0f);
        pathBuilder.D(2.0f);
        pathBuilder.S(18.0f);
        pathBuilder.E(20.0f);
        pathBuilder.R(7.0f);
        pathBuilder.D(12.0f);
        pathBuilder.h();
        pathBuilder.J(6.0f, 19.0f);
        pathBuilder.D(4.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(19.0f);
        pathBuilder.h();
        pathBuilder.J(6.0f, 15.0f);
        pathBuilder.D(4.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(15.0f);
        pathBuilder.h();
        pathBuilder.J(6.0f, 11.0f);
        pathBuilder.D(4.0f);
        pathBuilder.R(9.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(11.0f);
        pathBuilder.h();
        pathBuilder.J(6.0f, 7.0f);
        pathBuilder.D(4.0f);
        pathBuilder.R(5.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(7.0f);
        pathBuilder.h();
        pathBuilder.J(10.0f, 19.0f);
        pathBuilder.D(8.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(19.0f);
        pathBuilder.h();
        pathBuilder.J(10.0f, 15.0f);
        pathBuilder.D(8.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(15.0f);
        pathBuilder.h();
        pathBuilder.J(10.0f, 11.0f);
        pathBuilder.D(8.0f);
        pathBuilder.R(9.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(11.0f);
        pathBuilder.h();
        pathBuilder.J(10.0f, 7.0f);
        pathBuilder.D(8.0f);
        pathBuilder.R(5.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(7.0f);
        pathBuilder.h();
        // This longer group alternates E and S nine times and then ends with R, E and R.
        pathBuilder.J(20.0f, 19.0f);
        pathBuilder.E(-8.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(-2.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(-2.0f);
        pathBuilder.R(9.0f);
        pathBuilder.E(8.0f);
        pathBuilder.R(19.0f);
        pathBuilder.h();
        // These last two groups use S(2) where the earlier short groups use S(-2).
        pathBuilder.J(18.0f, 11.0f);
        pathBuilder.E(-2.0f);
        pathBuilder.S(2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(11.0f);
        pathBuilder.h();
        pathBuilder.J(18.0f, 15.0f);
        pathBuilder.E(-2.0f);
        pathBuilder.S(2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(15.0f);
        pathBuilder.h();
        // Only one fill and one list are passed, so every group above shares the same fill.
        j3.e_2.a(builder, (ArrayList) pathBuilder.R, 0, fill, 1.0f, 2, 1.0f);
        return cachedIcon = builder.b();
    }

    /**
     * Returns whatever z6.t_2.a gives for value; no icon state is read or written.
     */
    public static final z6.b0_2 toDp(double value) {
        z6.t_2 companion = z6.b0_2.S;
        return z6.t_2.a(value);
    }
}
