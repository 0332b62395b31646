package no.dranefen.stallen.ui;

import d3.y0_2;

import j3.h0_2;

import java.util.ArrayList;

import health.convert.s9;

/** 24dp calendar icons.
 *
 *  mouth:    a muzzle seen from the front.
 *  calPlus:  a calendar page with a plus beside it. */
final class CalIcons {
    /**
     * Icon size; width, height and both viewport dimensions all use it, so path coordinates run 0
     * to 24.
     */
    private static final int S = 24;
    public static final CalIcons INSTANCE = new CalIcons();
    /**
     * Built lazily on first access, so each icon is created once and then reused.
     */
    private static final ob.g_2 mouth = s9.b(new CalIconsInit(0));
    private static final ob.g_2 calendarPlus = s9.b(new CalIconsInit(1));

    private CalIcons() {}

    public static j3.f_2 createCalendarPlus() {
        return buildCalendarPlus();
    }

    public static j3.f_2 createMouth() {
        return buildMouth();
    }

    private static final j3.f_2 buildCalendarPlus() {
        // The viewport matches the size, so one path unit is one dp.
        j3.e_2 builder = new j3.e_2("CalPlus", S, S, S, S, 0L, 0, false, 224);
        long color;
        y0_2 fill = new y0_2(color = d3.v_2.b);
        int defaultFillType = h0_2.a;
        cb.b_2 path = new cb.b_2(25);
        // Calendar outline: starts at the top left corner, leaves a notch at the lower right for
        // the plus, and rounds the corners with curves.
        path.J(5.0F, 4.0F);
        path.D(6.0F);
        path.R(2.0F);
        path.D(8.0F);
        path.R(4.0F);
        path.D(14.0F);
        path.R(2.0F);
        path.D(16.0F);
        path.R(4.0F);
        path.D(17.0F);
        path.i(18.1F, 4.0F, 19.0F, 4.9F, 19.0F, 6.0F);
        // Cut-in toward 12.5 keeps the lower right corner clear for the plus drawn separately.
        path.R(12.5F);
        path.D(17.0F);
        path.R(9.0F);
        path.D(5.0F);
        path.R(18.0F);
        path.D(12.5F);
        path.R(20.0F);
        path.D(5.0F);
        path.i(3.9F, 20.0F, 3.0F, 19.1F, 3.0F, 18.0F);
        path.R(6.0F);
        path.i(3.0F, 4.9F, 3.9F, 4.0F, 5.0F, 4.0F);
        path.h();
        j3.e_2.a(builder, (ArrayList) path.R, 0, fill, 0.0F, 0, 4.0F);
        // The plus uses the same colour as the page.
        y0_2 plusFill = new y0_2(color);
        cb.b_2 plus = new cb.b_2(25);
        // Plus sign as a 2-unit-wide cross spanning 14 to 22 both ways, centred on 18.
        plus.J(17.0F, 14.0F);
        plus.D(19.0F);
        plus.R(17.0F);
        plus.D(22.0F);
        plus.R(19.0F);
        plus.D(19.0F);
        plus.R(22.0F);
        plus.D(17.0F);
        plus.R(19.0F);
        plus.D(14.0F);
        plus.R(17.0F);
        plus.D(17.0F);
        plus.h();
        j3.e_2.a(builder, (ArrayList) plus.R, 0, plusFill, 0.0F, 0, 4.0F);
        return builder.b();
    }

    private static final j3.f_2 buildMouth() {
        j3.e_2 builder = new j3.e_2("CalMouth", S, S, S, S, 0L, 0, false, 224);
        long color;
        y0_2 fill = new y0_2(color = d3.v_2.b);
        int defaultFillType = h0_2.a;
        ArrayList upper = new ArrayList<>(32);
        // Upper lip: a closed shape from 2.5 to 21.5 across, dipping at the centre point 12.0.
        upper.add(new j3.n_2(2.5F, 11.2F));
        upper.add(new j3.k_2(5.0F, 8.6F, 7.6F, 6.9F, 9.6F, 6.9F));
        upper.add(new j3.k_2(10.6F, 6.9F, 11.3F, 7.5F, 12.0F, 7.5F));
        upper.add(new j3.k_2(12.7F, 7.5F, 13.4F, 6.9F, 14.4F, 6.9F));
        upper.add(new j3.k_2(16.4F, 6.9F, 19.0F, 8.6F, 21.5F, 11.2F));
        upper.add(new j3.k_2(18.5F, 11.7F, 15.5F, 12.0F, 12.0F, 12.0F));
        upper.add(new j3.k_2(8.5F, 12.0F, 5.5F, 11.7F, 2.5F, 11.2F));
        // The same close command ends both subpaths.
        j3.j close = j3.j.c;
        upper.add(close);
        j3.e_2.a(builder, upper, 0, fill, 0.0F, 0, 4.0F);
        y0_2 lowerFill = new y0_2(color);
        ArrayList lower = new ArrayList<>(32);
        // Lower lip: a closed bowl from 3.4 to 20.6, down to 17.6 at its deepest.
        lower.add(new j3.n_2(3.4F, 12.7F));
        lower.add(new j3.k_2(6.2F, 13.2F, 9.0F, 13.4F, 12.0F, 13.4F));
        lower.add(new j3.k_2(15.0F, 13.4F, 17.8F, 13.2F, 20.6F, 12.7F));
        lower.add(new j3.k_2(18.8F, 15.9F, 15.8F, 17.6F, 12.0F, 17.6F));
        lower.add(new j3.k_2(8.2F, 17.6F, 5.2F, 15.9F, 3.4F, 12.7F));
        lower.add(close);
        j3.e_2.a(builder, lower, 0, lowerFill, 0.0F, 0, 4.0F);
        return builder.b();
    }

    public final j3.f_2 getCalendarPlus() {
        return (j3.f_2) calendarPlus.getValue();
    }

    public final j3.f_2 getMouth() {
        return (j3.f_2) mouth.getValue();
    }
}
