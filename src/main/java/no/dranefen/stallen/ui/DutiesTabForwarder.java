/*
 * Lets a Function2 recomposition callback rerun the duties screen with the store, tab, action and
 * index captured at construction. Variant chooses between two entry points that take identical
 * arguments.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class DutiesTabForwarder implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final FarmStore store;
    public final DutyTab tab;
    public final kotlin.jvm.functions.Function0 action;
    public final int index;

    /**
     * Variant is taken last, after the index. Any value other than 0 selects the second entry
     * point.
     */
    public DutiesTabForwarder(FarmStore store, DutyTab tab, kotlin.jvm.functions.Function0 action, int index, int variant) {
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
                // Both branches unbox changedArg the same way, so a null changed value throws
                // NullPointerException before either screen function is called.
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return DutiesScreenKt.recomposeDutiesScreen(store, tab, action, index, composer, changed);
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return DutiesScreenKt.recomposeDutiesScreenAgain(store, tab, action, index, composer, changed);
            }
        }
    }
}
