/*
 * Binds a FarmStore so that a zero-argument callback can later run one of three store actions and
 * return its result.
 */
package no.dranefen.stallen;

import kotlin.jvm.functions.Function0;

// Zero-argument actions on the store.
public final class StoreActionThunk implements Function0 {
    public final int kind;
    public final FarmStore store;

    public StoreActionThunk(FarmStore store, int kind) {
        this.kind = kind;
        this.store = store;
    }

    @Override
    public final Object invoke() {
        // Kind 0 takes a state snapshot, kind 1 reloads, and any other kind saves.
        switch (kind) {
            case 0: {
                return FarmStoreActionsKt$undoMarkAllAfter$1$1.stateSnapshot(store);
            }
            case 1: {
                return FarmStore.reloadState(store);
            }
            default: {
                return FarmStore.saveState(store);
            }
        }
    }
}
