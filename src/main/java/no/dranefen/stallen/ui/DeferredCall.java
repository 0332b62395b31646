/*
 * Zero-argument callback holding a popup's type string, a coroutine scope, two state holders and
 * two functions; invoke hands all six to the submit or the launch name-popup action, chosen by
 * variant.
 */
package no.dranefen.stallen.ui;

public final class DeferredCall implements cc.a_2 {
    public final nc.v_2 backPress;
    public final int variant;
    public final i2.e1_2 focus;
    public final i2.e1_2 focusManager;
    public final cc.e_2 getTypeName;
    public final cc.a_2 modifier;
    public final String type;

    /**
     * Parameters arrive in a different order from the fields: the string comes first and the
     * variant last.
     */
    public DeferredCall(String str, nc.v_2 coroutineScope, i2.e1_2 composeState, i2.e1_2 composeState2, cc.e_2 biFunction, cc.a_2 composableFunction2, int variant) {
        this.variant = variant;
        this.type = str;
        this.backPress = coroutineScope;
        this.focus = composeState;
        this.focusManager = composeState2;
        this.getTypeName = biFunction;
        this.modifier = composableFunction2;
    }

    @Override // cc.a_2
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ConfirmPopupKt.submitNamePopupAction(this.type, this.backPress, this.focus, this.focusManager, this.getTypeName, this.modifier);
            // Any variant other than 0 takes the launch action.
            default:
                return ConfirmPopupKt.launchNamePopupAction(this.type, this.backPress, this.focus, this.focusManager, this.getTypeName, this.modifier);
        }
    }
}
