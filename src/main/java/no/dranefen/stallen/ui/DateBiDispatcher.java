/*
 * Captures a farm store, a date and a day count. On each two-argument call it passes these three,
 * followed by the Composer and Integer it receives, to one of three calendar functions picked by
 * kind, and returns that result.
 */
package no.dranefen.stallen.ui;

import java.util.Date;

import no.dranefen.stallen.FarmStore;

/** Dispatches invoke() to one of 3 lambda bodies chosen by {@code kind}. */
public final class DateBiDispatcher implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final FarmStore farm;
    public final Date d;
    public final int days;

    /**
     * The selector is the last parameter here; the other three values are stored as given and
     * forwarded in the order farm, d, days.
     */
    public DateBiDispatcher(FarmStore farm, Date d, int days, int kind) {
        this.kind = kind; this.d = d; this.farm = farm; this.days = days;
    }

    @Override public final Object invoke(Object x0, Object x1) {
        // Only 0 and 1 are matched explicitly; every other kind reaches invokeDayCardAt.
        switch (kind) {
            case 0: return no.dranefen.stallen.ui.CalendarScreenKt.weekendDayAction(farm, d, days, (androidx.compose.runtime.Composer) x0, (Integer) x1);
            case 1: return no.dranefen.stallen.ui.CalendarScreenKt.weekendAlternateAction(farm, d, days, (androidx.compose.runtime.Composer) x0, (Integer) x1);
            default: return no.dranefen.stallen.ui.CalendarScreenKt.invokeDayCardAt(farm, d, days, (androidx.compose.runtime.Composer) x0, (Integer) x1);
        }
    }
}
