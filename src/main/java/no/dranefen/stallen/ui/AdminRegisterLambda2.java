/*
 * Captures a list, a UsageSpan, a Calendar and a count, and on invoke(obj, obj2) forwards them
 * with the two call arguments, cast to i2.p_2 and Integer, to usageBarsChart for index 0 or
 * usageBarsView otherwise.
 */
package no.dranefen.stallen.ui;

import java.util.Calendar;
import java.util.List;

public final class AdminRegisterLambda2 implements cc.e_2 {
    public final UsageSpan span;
    public final int count;
    public final int index;
    public final Calendar calendar;
    public final List list;

    /**
     * The branch number is the last parameter and the count the one before it; swapping them at a
     * call site still compiles but changes both the branch and the count.
     */
    public AdminRegisterLambda2(List list, UsageSpan usageSpan, Calendar calendar, int i, int i2) {
        this.index = i2;
        this.list = list;
        this.span = usageSpan;
        this.calendar = calendar;
        this.count = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (index) {
            case 0:
                {
                    i2.p_2 composer = (i2.p_2) obj;
                    int intValue = ((Integer) obj2).intValue();
                    return AdminRegisterKt.usageBarsChart(list, span, calendar, count, composer, intValue);
                }
            default:
                {
                    i2.p_2 composer = (i2.p_2) obj;
                    int intValue = ((Integer) obj2).intValue();
                    return AdminRegisterKt.usageBarsView(list, span, calendar, count, composer, intValue);
                }
        }
    }
}
