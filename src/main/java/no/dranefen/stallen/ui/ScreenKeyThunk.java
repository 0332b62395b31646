/*
 * Captures an action and a string. On a no-argument call it passes both to one of four screen
 * functions chosen by kind and returns the callee's result.
 */
package no.dranefen.stallen.ui;

/** Dispatches invoke() to one of 4 lambda bodies chosen by {@code kind}. */
public final class ScreenKeyThunk implements cc.a_2 {
    public final int kind;
    public final cc.c_2 action;
    public final java.lang.String s;

    public ScreenKeyThunk(cc.c_2 action, java.lang.String s, int kind) {
        this.kind = kind;
        this.action = action;
        this.s = s;
    }

    @Override public final Object invoke() {
        // Kinds 0 to 2 are matched directly; 3 and any other value end in calMonthGridCell.
        switch (kind) {
            case 0: return no.dranefen.stallen.ui.AdminPagesKt.chipPickerSelected(action, s);
            case 1: return no.dranefen.stallen.ui.CalendarScreenKt.onHelpBoardInput(action, s);
            case 2: return no.dranefen.stallen.ui.ChatScreenKt.messageTextAction(action, s);
            default: return no.dranefen.stallen.ui.HorseCalendarKt.calMonthGridCell(action, s);
        }
    }
}
