/*
 * Forwards a three-argument card callback to one of three item composables. Each receives the
 * state holder, the store, and the caller's card scope, composer and unboxed changed value.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class StoreStateForwarder implements cc.f_2 {
    public final int variant;
    public final FarmStore store;
    public final i2.e1_2 state;

    /**
     * General form: variant sits between store and state, and 0 or 1 select the admin item or the
     * board.
     */
    public StoreStateForwarder(FarmStore store, int variant, i2.e1_2 state) {
        this.variant = variant;
        this.store = store;
        this.state = state;
    }

    /**
     * Two-argument form that fixes variant 2, which reaches the settings sheet item through the
     * default branch.
     */
    public StoreStateForwarder(FarmStore store, i2.e1_2 state) {
        variant = 2;
        this.state = state;
        this.store = store;
    }

    @Override
    public final Object invoke(Object cardScopeArg, Object composerArg, Object changedArg) {
        i1.z_2 cardScope = (i1.z_2) cardScopeArg;
        i2.p_2 composer = (i2.p_2) composerArg;
        int changed = ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                // All three targets take state before store, the reverse of both constructors.
                return AdminPagesKt.adminStateItem(state, store, cardScope, composer, changed);
            case 1:
                return HesterScreenKt.invokeInnUtBoard(state, store, cardScope, composer, changed);
            default:
                return SheetsKt.settingsSheetItem3(state, store, cardScope, composer, changed);
        }
    }
}
