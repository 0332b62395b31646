/*
 * Wraps the store, a user, an index, an action and two flag ints, so a composer-and-change-mask
 * callback can call one of two horse wizard functions with them.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

// Each variant forwards the captured values to a different horse wizard function.
public final class HorseWizardCall implements cc.BiFunction {
    public final int variant;
    public final FarmStore store;
    public final FarmUser user;
    public final int index;
    public final cc.ComposableFunction2 action;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * The variant is stored unchecked. 0 selects horseWizardScreen and every other value selects
     * horseWizardStep.
     */
    public HorseWizardCall(FarmStore store, FarmUser user, int index, cc.ComposableFunction2 action, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.store = store;
        this.user = user;
        this.index = index;
        this.action = action;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0: {
                // changed must be a non-null Integer, because it is unboxed with intValue before
                // the call.
                return HorseWizardKt.horseWizardScreen(this.store, this.user, this.index, this.action, this.changedFlags, this.defaultFlags, (i2.Composer) composer, ((Integer) changed).intValue());
            }
        }
        return HorseWizardKt.horseWizardStep(this.store, this.user, this.index, this.action, this.changedFlags, this.defaultFlags, (i2.Composer) composer, ((Integer) changed).intValue());
    }
}
