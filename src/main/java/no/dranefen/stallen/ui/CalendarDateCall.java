package no.dranefen.stallen.ui;

import java.util.Date;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Shared lambda for the calendar screen; caseIndex picks which CalendarScreenKt
 * function runs with the captured callback and date.
 */
public final class CalendarDateCall implements Function0 {
    public final int caseIndex;
    public final Function1 onDate;
    public final Date date;

    /**
     * onDate and date are passed through unchecked; a null reaches the CalendarScreenKt function
     * as is.
     */
    public CalendarDateCall(Function1 onDate, Date date, int caseIndex) {
        this.caseIndex = caseIndex;
        this.onDate = onDate;
        this.date = date;
    }

    @Override
    public Object invoke() {
        // Only 0 selects monthCardDateSelect; every other value, including negatives, runs
        // monthCardDateClick.
        switch (caseIndex) {
            case 0:
                return CalendarScreenKt.monthCardDateSelect(onDate, date);
            default:
                return CalendarScreenKt.monthCardDateClick(onDate, date);
        }
    }
}
