/*
 * Binds a target and an index so that a later zero-argument call can remove an entry or pass the
 * index on, and returns what the chosen call returns.
 */
package no.dranefen.stallen;

import kotlin.jvm.functions.Function0;

// Actions bound to a target and an index.
public final class StoreIndexThunk implements Function0 {
    public final int kind;
    /**
     * Kinds 0 to 4 need a FarmStore here, while any other kind needs an a2.c0_2, so one class
     * serves two unrelated target types.
     */
    public final Object target;
    public final int index;

    public StoreIndexThunk(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return FarmStore.removeMealAt((FarmStore) target, index);
            }
            case 1: {
                return FarmStore.removeCareAt((FarmStore) target, index);
            }
            case 2: {
                return FarmStore.removeDutyAt((FarmStore) target, index);
            }
            case 3: {
                return FarmStore.removeHelpAt((FarmStore) target, index);
            }
            case 4: {
                return FarmStore.removeNoteAt((FarmStore) target, index);
            }
            default: {
                return ((h4.l0_2) ((a2.c0_2) target).e).b.d(index);
            }
        }
    }
}
