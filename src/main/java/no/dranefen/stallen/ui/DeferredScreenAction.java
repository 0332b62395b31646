/*
 * Holds one of two screen actions until invoke is called, then passes the stored callback and both
 * states to it in that order. Kind 0 runs handleBack, and any other kind runs eventSheetAction.
 */
package no.dranefen.stallen.ui;

import cc.ComposableFunction2;
import i2.ComposeState;

public final class DeferredScreenAction implements ComposableFunction2 {

    // Selects which screen action is run.
    public final int kind;
    public final ComposeState stateA;
    public final ComposeState stateB;
    public final ComposableFunction2 callback;

    /**
     * stateA and stateB keep their argument order all the way to the target.
     */
    public DeferredScreenAction(ComposableFunction2 callback, ComposeState stateA, ComposeState stateB, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AdminScreenKt.handleBack(callback, stateA, stateB);
            default:
                return EventViewsKt.eventSheetAction(callback, stateA, stateB);
        }
    }
}
