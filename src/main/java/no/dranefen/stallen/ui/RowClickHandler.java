/*
 * Forwards a DrawScope, together with the stored ListRowState, to one of two row handlers. Kind 0
 * goes to invokeTapCallback, and any other kind goes to pressAway.
 */
package no.dranefen.stallen.ui;

import i2.ListRowState;
import cc.UnaryFunction;
import c3.DrawScope;

public final class RowClickHandler implements UnaryFunction {
    // Selects which row callback the value is forwarded to.
    public final int kind;
    public final ListRowState rowState;

    public RowClickHandler(ListRowState rowState, int kind) {
        this.kind = kind;
        this.rowState = rowState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // An argument that is not a DrawScope throws ClassCastException before the handler
                // runs.
                return AdminPagesKt$ListRow$1$1.invokeTapCallback(rowState, (DrawScope) obj);
            default:
                return HesterScreenKt$AwayInOutBox$2$1.pressAway(rowState, (DrawScope) obj);
        }
    }
}
