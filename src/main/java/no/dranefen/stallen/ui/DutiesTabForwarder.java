package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

/**
 * Forwards a recomposition to one of two duties-screen functions with the same arguments, chosen
 * by variant.
 */
public final class DutiesTabForwarder implements cc.e_2 {
    public final int variant;
    public final FarmStore store;
    public final DutyTab tab;
    public final cc.a_2 action;
    public final int index;

    public DutiesTabForwarder(FarmStore store, DutyTab tab, cc.a_2 action, int index, int variant) {
        this.variant = variant;
        this.store = store;
        this.tab = tab;
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (variant) {
            case 0: {
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return DutiesScreenKt.recomposeDutiesScreen(store, tab, action, index, composer, changed);
            }
            // Any variant other than 0 lands here, not only 1.
            default: {
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return DutiesScreenKt.recomposeDutiesScreenAgain(store, tab, action, index, composer, changed);
            }
        }
    }
}
