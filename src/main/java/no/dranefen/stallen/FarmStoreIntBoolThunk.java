/*
 * Binds a store, a list index and a boolean so that a later zero-argument call can mark one entry.
 * Invoke passes all three unchanged to a FarmStore static method and returns its result. Kind 0
 * marks a meal, 1 a care item, 2 a duty, and any other value a help entry.
 */
package no.dranefen.stallen;

import kotlin.jvm.functions.Function0;

// Store actions taking an index and a flag; kind picks the action.
public final class FarmStoreIntBoolThunk implements Function0 {
    public final int kind;
    public final FarmStore store;
    public final int index;
    public final boolean flag;

    public FarmStoreIntBoolThunk(FarmStore store, int index, boolean flag, int kind) {
        this.kind = kind;
        this.store = store;
        this.index = index;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return FarmStore.markMealAt(store, index, flag);
            }
            case 1: {
                return FarmStore.markCareAt(store, index, flag);
            }
            case 2: {
                return FarmStore.markDutyAt(store, index, flag);
            }
            default: {
                return FarmStore.markHelpAt(store, index, flag);
            }
        }
    }
}
