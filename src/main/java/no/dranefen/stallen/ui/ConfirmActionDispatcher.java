/*
 * Runs one of seven dismiss or close actions when invoked with no arguments, passing the stored
 * action and ComposeState to each. Kinds 0 to 3 go to ConfirmPopupKt, 4 to EventViewsKt and 5 to
 * HorsePeekKt. Every other value, negatives included, goes to dismissIfIdle in LessonViewsKt.
 */
package no.dranefen.stallen.ui;

import cc.ComposableFunction2;
import i2.ComposeState;

public final class ConfirmActionDispatcher implements ComposableFunction2 {
    // Selects which dismiss action is run.
    public final int kind;

    public final ComposableFunction2 callback;
    public final ComposeState context;

    /**
     * The kind is taken last, after the action and state it will be applied to.
     */
    public ConfirmActionDispatcher(ComposableFunction2 action, ComposeState composeState, int i) {
        this.kind = i;
        this.callback = action;
        this.context = composeState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ConfirmPopupKt.dismissConfirmIfIdle(callback, context);
            case 1:
                return ConfirmPopupKt.dismissConfirmIfNotWorking(callback, context);
            case 2:
                return ConfirmPopupKt.onNameCloseRequest(callback, context);
            case 3:
                return ConfirmPopupKt.onNameDismiss(callback, context);
            case 4:
                return EventViewsKt.eventAction(callback, context);
            case 5:
                return HorsePeekKt.dismissPeek(callback, context);
            default:
                return LessonViewsKt.dismissIfIdle(callback, context);
        }
    }
}
