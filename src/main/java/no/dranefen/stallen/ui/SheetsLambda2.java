/*
 * Captures a title, a coroutine scope, a store, an action and six state holders, and on invoke
 * passes all of them in field order, with the scope, composer and change flags, to either the
 * password sheet or its body.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class SheetsLambda2
implements cc.f_2 {
    // Chooses which password sheet part is drawn.
    public final int kind;
    public final String title;
    public final nc.v_2 coroutineScope;
    public final FarmStore store;
    public final cc.a_2 action;
    /**
     * The six state holders are passed positionally, first through sixth, so swapping two at
     * construction swaps them in the called sheet.
     */
    public final i2.e1_2 firstState;
    public final i2.e1_2 secondState;
    public final i2.e1_2 thirdState;
    public final i2.e1_2 fourthState;
    public final i2.e1_2 fifthState;
    public final i2.e1_2 sixthState;

    public SheetsLambda2(String title, nc.v_2 coroutineScope, FarmStore store, cc.a_2 action, i2.e1_2 firstState, i2.e1_2 secondState, i2.e1_2 thirdState, i2.e1_2 fourthState, i2.e1_2 fifthState, i2.e1_2 sixthState, int kind) {
        this.kind = kind;
        this.title = title;
        this.coroutineScope = coroutineScope;
        this.store = store;
        this.action = action;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // Kind 0 leaves the switch and calls passwordSheet; any other kind calls passwordSheetBody
        // with the same arguments.
        switch (this.kind) {
            default: {
                int changedFlags = (Integer)changed;
                i1.z_2 cardScope = (i1.z_2)scope;
                return SheetsKt.passwordSheetBody(this.title, this.coroutineScope, this.store, this.action, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.sixthState, cardScope, (i2.p_2)composer, changedFlags);
            }
            case 0: 
        }
        int changedFlags = (Integer)changed;
        // The scope argument is cast to i1.z_2 in both branches, so any other type fails here with
        // ClassCastException before the call.
        i1.z_2 cardScope = (i1.z_2)scope;
        return SheetsKt.passwordSheet(this.title, this.coroutineScope, this.store, this.action, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.sixthState, cardScope, (i2.p_2)composer, changedFlags);
    }
}
