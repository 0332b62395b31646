/*
 * Captures the six values both confirm handlers need, and invoke() passes all of them, in
 * constructor order, to the handler the selector picks. Kind 0 goes to runConfirmFromButton and
 * every other value goes to launchConfirmFromSlide.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

/** No-argument lambdas for the confirm popup. */
public final class ConfirmPopupLambda implements cc.a_2 {
    public final int kind;

    public final nc.v_2 scope;
    public final i2.e1_2 stateA;
    public final i2.e1_2 stateB;
    public final cc.c_2 callback;
    public final cc.a_2 onDismiss;
    public final c1_2 popupState;

    /**
     * The selector is the last parameter. Both handlers get the same captured set, so the two
     * entry points always see identical state.
     */
    public ConfirmPopupLambda(nc.v_2 scope, i2.e1_2 stateA, i2.e1_2 stateB, cc.c_2 callback, cc.a_2 onDismiss, c1_2 popupState, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.stateA = stateA;
        this.stateB = stateB;
        this.callback = callback;
        this.onDismiss = onDismiss;
        this.popupState = popupState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ConfirmPopupKt.runConfirmFromButton(this.scope, this.stateA, this.stateB, this.callback, this.onDismiss, this.popupState);
            default:
                return ConfirmPopupKt.launchConfirmFromSlide(this.scope, this.stateA, this.stateB, this.callback, this.onDismiss, this.popupState);
        }
    }
}
