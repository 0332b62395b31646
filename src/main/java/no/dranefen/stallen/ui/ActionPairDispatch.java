/*
 * Holds a composable callback and a one-argument function, and on invoke passes both, in that
 * order, to one of three confirm or cancel handlers on the duties and sheet screens, chosen by
 * kind.
 */
package no.dranefen.stallen.ui;

import functions.ComposableFunction2;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class ActionPairDispatch implements ComposableFunction2 {
    public final int kind;
    public final ComposableFunction2 first;
    public final functions.UnaryFunction second;

    public ActionPairDispatch(ComposableFunction2 first, functions.UnaryFunction second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes to the duty confirm handler and 1 to sheet confirm; any other value goes to
        // sheet cancel.
        switch (kind) {
            case 0:
                return DutiesScreenKt.onDutyConfirm(this.first, this.second);
            case 1:
                return SheetsKt.onSheetConfirm(this.first, this.second);
            default:
                return SheetsKt.onSheetCancel(this.first, this.second);
        }
    }
}
