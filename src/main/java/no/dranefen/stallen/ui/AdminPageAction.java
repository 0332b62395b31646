/*
 * Holds a coroutine scope, three ComposeState values and a BiFunction so that a later no-argument
 * invoke can run one of two named-list functions with them, in the same order. Kind 0 runs
 * namedListRow, and any other kind runs namedListAction.
 */
package no.dranefen.stallen.ui;

import cc.BiFunction;
import cc.ComposableFunction2;
import i2.ComposeState;
import nc.CoroutineScope;

public final class AdminPageAction implements ComposableFunction2 {

    // Selects which list action is run.
    public final int kind;
    public final CoroutineScope scope;
    public final ComposeState stateA;
    public final ComposeState stateB;
    public final ComposeState stateC;
    public final BiFunction callback;

    /**
     * The kind arrives as the last constructor argument, although it is the first field.
     */
    public AdminPageAction(CoroutineScope coroutineScope, ComposeState composeState, ComposeState composeState2, ComposeState composeState3, BiFunction callback, int i) {
        this.kind = i;
        this.scope = coroutineScope;
        this.stateA = composeState;
        this.stateB = composeState2;
        this.stateC = composeState3;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AdminPagesKt.namedListRow(this.scope, this.stateA, this.stateB, this.stateC, this.callback);
            default:
                return AdminPagesKt.namedListAction(this.scope, this.stateA, this.stateB, this.stateC, this.callback);
        }
    }
}
