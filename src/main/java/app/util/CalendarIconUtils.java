/*
 * Holds three unrelated float helpers and one vector icon that is built lazily and then cached.
 * cbrt starts from an estimate taken from the float's bit pattern and refines it. lerp and lerpInt
 * blend between two endpoints by a fraction. calendarMonthIcon builds its vector on the first
 * call, stores it in calendarMonthCache and returns the stored vector on every later call.
 */
package app.util;

import java.util.ArrayList;

public abstract class CalendarIconUtils {
    /**
     * Null until calendarMonthIcon first completes; setting it back to null makes the next call
     * build a new vector.
     */
    public static j3.f_2 calendarMonthCache;

    // Fast cube-root approximation from the float bits, refined by two Newton steps.
    public static final float cbrt(float value) {
        float estimate = Float.intBitsToFloat((int) ((Float.floatToRawIntBits(value) & 0x1ffffffffL) / 3) + 709952852);
        // Each refinement subtracts a third of the gap between the estimate x and value/x²; for
        // value 8 and x 2 that gap is 8/4 - 2 = 0, so 2 is kept.
        float refined = estimate - (estimate - value / (estimate * estimate)) * 0.33333334f;
        return refined - (refined - value / (refined * refined)) * 0.33333334f;
    }

    public static final j3.f_2 calendarMonthIcon() {
        j3.f_2 cachedIcon = calendarMonthCache;
        if (cachedIcon != null) {
            return cachedIcon;
        }
        // The calls below run on pathBuilder, and its R list is passed to this builder in one
        // call. The last six groups ending in h() share one call pattern and differ only in their
        // leading arguments, 9, 13 or 17 and 14 or 18.
        j3.e_2 builder = new j3.e_2("Filled.CalendarMonth", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int defaultFillType = j3.h0_2.a;
        d3.y0_2 fill = new d3.y0_2(d3.v_2.b);
        cb.b_2 pathBuilder = new cb.b_2(25);
        pathBuilder.J(19.0f, 4.0f);
        pathBuilder.E(-1.0f);
        pathBuilder.R(2.0f);
        pathBuilder.E(-2.0f);
        pathBuilder.S(2.0f);
        pathBuilder.D(8.0f);
        pathBuilder.R(2.0f);
        pathBuilder.D(6.0f);
        pathBuilder.S(2.0f);
        pathBuilder.D(5.0f);
        pathBuilder.i(3.89f, 4.0f, 3.01f, 4.9f, 3.01f, 6.0f);
        pathBuilder.H(3.0f, 20.0f);
        pathBuilder.j(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f);
        pathBuilder.E(14.0f);
        pathBuilder.j(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
        pathBuilder.R(6.0f);
        pathBuilder.i(21.0f, 4.9f, 20.1f, 4.0f, 19.0f, 4.0f);
        pathBuilder.h();
        pathBuilder.J(19.0f, 20.0f);
        pathBuilder.D(5.0f);
        pathBuilder.R(10.0f);
        pathBuilder.E(14.0f);
        pathBuilder.R(20.0f);
        pathBuilder.h();
        pathBuilder.J(9.0f, 14.0f);
        pathBuilder.D(7.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(14.0f);
        pathBuilder.h();
        pathBuilder.J(13.0f, 14.0f);
        pathBuilder.E(-2.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(14.0f);
        pathBuilder.h();
        pathBuilder.J(17.0f, 14.0f);
        pathBuilder.E(-2.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(14.0f);
        pathBuilder.h();
        pathBuilder.J(9.0f, 18.0f);
        pathBuilder.D(7.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(18.0f);
        pathBuilder.h();
        pathBuilder.J(13.0f, 18.0f);
        pathBuilder.E(-2.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(18.0f);
        pathBuilder.h();
        pathBuilder.J(17.0f, 18.0f);
        pathBuilder.E(-2.0f);
        pathBuilder.S(-2.0f);
        pathBuilder.E(2.0f);
        pathBuilder.R(18.0f);
        pathBuilder.h();
        j3.e_2.a(builder, (ArrayList) pathBuilder.R, 0, fill, 1.0f, 2, 1.0f);
        return calendarMonthCache = builder.b();
    }

    public static final float lerp(float start, float stop, float fraction) {
        // start is weighted by 1 - fraction and stop by fraction: lerp(10, 20, 0.25) gives 7.5 + 5
        // = 12.5, and fractions outside 0 to 1 extrapolate.
        return (start * (1 - fraction)) + (stop * fraction);
    }

    public static final int lerpInt(float fraction, int start, int stop) {
        // The difference is scaled, rounded and added to start, and the fraction comes first:
        // lerpInt(0.5f, 0, 3) rounds 1.5 to 2 and returns 2, while lerpInt(0.5f, 10, 4) rounds -3
        // and returns 7.
        return start + (int) Math.round((double) (stop - start) * fraction);
    }
}
