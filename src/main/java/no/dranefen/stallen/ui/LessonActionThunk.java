/*
 * Captures a booking entry, the store, a coroutine scope, a callback and two states so that a
 * single no-argument invoke can record the booking's outcome through LessonViewsKt. Kind 0 calls
 * markAttended, and every other kind calls markAbsent, with the same six arguments in the same
 * order.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.BookingEntry;
import no.dranefen.stallen.FarmStore;

import cc.ComposableFunction2;
import cc.UnaryFunction;
import i2.ComposeState;
import nc.CoroutineScope;

public final class LessonActionThunk implements ComposableFunction2 {
    // Selects whether the booking is marked attended or absent.
    public final int kind;
    public final CoroutineScope scope;
    public final BookingEntry entry;
    public final FarmStore store;
    public final UnaryFunction callback;
    public final ComposeState stateA;
    public final ComposeState stateB;

    public LessonActionThunk(CoroutineScope coroutineScope, BookingEntry bookingEntry, FarmStore farmStore, UnaryFunction callback, ComposeState composeState, ComposeState composeState2, int i) {
        this.kind = i;
        this.scope = coroutineScope;
        this.entry = bookingEntry;
        this.store = farmStore;
        this.callback = callback;
        this.stateA = composeState;
        this.stateB = composeState2;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 records attendance; 1, 2 or any other value takes the absent branch with
        // identical arguments.
        switch (kind) {
            case 0:
                return LessonViewsKt.markAttended(this.scope, this.entry, this.store, this.callback, this.stateA, this.stateB);
            default:
                return LessonViewsKt.markAbsent(this.scope, this.entry, this.store, this.callback, this.stateA, this.stateB);
        }
    }
}
