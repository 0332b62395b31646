/*
 * Binds a store, an index and an untyped payload so that a zero-argument callback can later run
 * one store or screen action and return its result.
 */
package no.dranefen.stallen;

import i2.e1_2;

import kotlin.jvm.functions.Function0;

import no.dranefen.stallen.ui.FlisKt;
import no.dranefen.stallen.ui.HorseCardKt;

// Screen actions bound to the store, an index and a payload.
public final class ScreenThunk implements Function0 {
    public final int kind;
    public final FarmStore store;
    public final int index;
    public final Object payload;

    public ScreenThunk(FarmStore store, int index, Object payload, int kind) {
        this.kind = kind;
        this.store = store;
        this.index = index;
        this.payload = payload;
    }

    /**
     * Shorthand that fixes kind 0, so invoke always renames the entry at index to name.
     */
    public ScreenThunk(FarmStore store, int index, String name) {
        this.kind = 0;
        this.store = store;
        this.payload = name;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 need a String payload, and any other kind needs an e1_2; a mismatch throws
        // ClassCastException at invoke.
        switch (kind) {
            case 0: {
                String name = (String) payload;
                int index = this.index;
                return FarmStore.renameAt(store, index, name);
            }
            case 1: {
                String name = (String) payload;
                return HorseCardKt.moveHorseOut(store, index, name);
            }
            default: {
                e1_2 state = (e1_2) payload;
                return FlisKt.flisAdminStoreAction(store, index, state);
            }
        }
    }
}
