/*
 * Pairs a text value with a state holder and forwards both, with the callback argument, to one of
 * two handlers. Variant 0 passes a DialogResult to the ReleaseAdmin dialog handler; any other
 * value passes a CalendarDay to the calendar day handler.
 */
package no.dranefen.stallen.ui;

import cc.UnaryFunction;
import dd.DialogResult;
import h4.CalendarDay;
import i2.ComposeState;

public final class TextActionAdapter implements UnaryFunction {
    public final int variant;
    public final String text;
    public final ComposeState state;

    public TextActionAdapter(String text, ComposeState state, int variant) {
        this.variant = variant;
        this.text = text;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (variant) {
            case 0:
                {
                    ComposeState targetState = state;
                    DialogResult result = (DialogResult) p1;
                    return AdminPagesKt$ReleaseAdmin$2$2$1$1.onDialogResult(text, targetState, result);
                }
            default:
                {
                    ComposeState targetState = state;
                    CalendarDay day = (CalendarDay) p1;
                    return HorseCalendarKt.onCalendarDaySelected(text, targetState, day);
                }
        }
    }
}
