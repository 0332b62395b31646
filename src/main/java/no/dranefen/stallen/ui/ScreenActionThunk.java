/*
 * Wraps one i2.e1_2 state with a numeric kind and, on invoke, forwards the state to one of thirty
 * functions across the admin, alarm banner, barcode scan, calendar and chat screens, returning
 * that function's result.
 */
package no.dranefen.stallen.ui;

// Zero-argument action callbacks used across screens.
public final class ScreenActionThunk implements cc.a_2 {
    /**
     * Cases 0 to 28 each map to one function; 29 and any value outside 0..28 reach messageFoot, so
     * an unexpected kind runs messageFoot rather than failing.
     */
    public final int kind;
    public final i2.e1_2 state;

    /**
     * kind is taken with no range check, so the caller must pass the number of the intended
     * action, for example 12 for resetCalendarSelection.
     */
    public ScreenActionThunk(int kind, i2.e1_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override public Object invoke() {
        // Cases are grouped by target file: 0 and 1 AdminScreenKt, 2 to 8 AlarmBannerKt, 9 to 11
        // BarcodeScanKt, 12 to 27 CalendarScreenKt, then ChatScreenKt. Inserting a case in the
        // middle shifts every later number that callers pass.
        switch (kind) {
            case 0: return AdminScreenKt.openRules(state);
            case 1: return AdminScreenKt.openControl(state);
            case 2: return AlarmBannerKt.requestCancelAlarm(state);
            case 3: return AlarmBannerKt.showAllAlarms(state);
            case 4: return AlarmBannerKt.hideAllAlarms(state);
            case 5: return AlarmBannerKt.clearOpenId(state);
            case 6: return AlarmBannerKt.dismissCancelConfirm(state);
            case 7: return AlarmBannerKt.openAlarmWhereConfirm(state);
            case 8: return AlarmBannerKt.closeAlarmWhere(state);
            case 9: return BarcodeScanKt.barcodeScanCancel(state);
            case 10: return BarcodeScanKt.barcodeScanOpen(state);
            case 11: return BarcodeScanKt.barcodeScanResult(state);
            case 12: return CalendarScreenKt.resetCalendarSelection(state);
            case 13: return CalendarScreenKt.resetCalendarDetail(state);
            case 14: return CalendarScreenKt.helpBoard(state);
            case 15: return CalendarScreenKt.putOutDaySheetAction(state);
            case 16: return CalendarScreenKt.helpBoardAction(state);
            case 17: return CalendarScreenKt.dayCardClear(state);
            case 18: return CalendarScreenKt.calendarDaySummary(state);
            case 19: return CalendarScreenKt.selectSwapMode(state);
            case 20: return CalendarScreenKt.clearWeekendMode(state);
            case 21: return CalendarScreenKt.clearWeekendSelection(state);
            case 22: return CalendarScreenKt.helpSectionAction(state);
            case 23: return CalendarScreenKt.putOutDaySheetDismiss(state);
            case 24: return CalendarScreenKt.dayCardAction(state);
            case 25: return CalendarScreenKt.dayCardAction2(state);
            case 26: return CalendarScreenKt.invokeDayCardContent(state);
            case 27: return CalendarScreenKt.dayCardToggle(state);
            case 28: return ChatScreenKt.messageRowTail(state);
            default: return ChatScreenKt.messageFoot(state);
        }
    }
}
