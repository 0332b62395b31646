/*
 * Captures the arguments for either CalendarScreenKt.recomposeMonthGrid or
 * HorseCalendarKt.recomposeTimeRangeRow and replays them when invoked with an i2.p_2 and an
 * Integer, which go after the stored arguments. The constructor used sets the variant, so the
 * target is never chosen by a caller-supplied number.
 */
package no.dranefen.stallen.ui;

import java.util.Calendar;

public final class CalendarMarksFunction implements cc.e_2 {
    public final int variant;
    public final String firstText;
    public final String secondText;
    /**
     * Holds a Calendar for variant 0 and a String for variant 1, and invoke casts it back to
     * match.
     */
    public final Object firstExtra;
    public final Object secondExtra;
    public final w2.p_2 modifier;
    public final cc.c_2 callback;
    public final int firstValue;
    public final int secondValue;

    /**
     * Always sets variant 1. str3 and str4 are kept in the Object extra fields and cast back to
     * String in invoke.
     */
    public CalendarMarksFunction(String str, String str2, String str3, String str4, w2.p_2 modifier, cc.c_2 callback, int i, int i2) {
        this.variant = 1;
        this.firstText = str;
        this.secondText = str2;
        this.firstExtra = str3;
        this.secondExtra = str4;
        this.modifier = modifier;
        this.callback = callback;
        this.firstValue = i;
        this.secondValue = i2;
    }

    /**
     * Always sets variant 0. i becomes firstValue and i2 becomes secondValue, which is the order
     * recomposeMonthGrid receives them in.
     */
    public CalendarMarksFunction(Calendar calendar, int i, MonthMarks monthMarks, String str, String str2, w2.p_2 modifier, cc.c_2 callback, int i2) {
        this.variant = 0;
        this.firstExtra = calendar;
        this.firstValue = i;
        this.secondExtra = monthMarks;
        this.firstText = str;
        this.secondText = str2;
        this.modifier = modifier;
        this.callback = callback;
        this.secondValue = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return CalendarScreenKt.recomposeMonthGrid((Calendar) this.firstExtra, this.firstValue, (MonthMarks) this.secondExtra, this.firstText, this.secondText, this.modifier, this.callback, this.secondValue, (i2.p_2) obj, ((Integer) obj2).intValue());
            default:
                return HorseCalendarKt.recomposeTimeRangeRow(this.firstText, this.secondText, (String) this.firstExtra, (String) this.secondExtra, this.modifier, this.callback, this.firstValue, this.secondValue, (i2.p_2) obj, ((Integer) obj2).intValue());
        }
    }
}
