/*
 * Bundles a scope, three i2.e1_2 values, a store, a booking event and an active flag. On a
 * no-argument invoke it passes them in constructor order to one of two EventViewsKt functions.
 * Kind 0 selects eventPrimaryAction and every other kind selects eventSecondaryAction, so both
 * paths see identical inputs and differ only in the target.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.BookingEvent;
import no.dranefen.stallen.FarmStore;

public final /* synthetic */ class EventActionThunk implements cc.a_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ nc.v_2 scope;
    public final /* synthetic */ i2.e1_2 primary;
    public final /* synthetic */ i2.e1_2 secondary;
    public final /* synthetic */ FarmStore store;
    public final /* synthetic */ BookingEvent event;
    public final /* synthetic */ boolean isActive;
    public final /* synthetic */ i2.e1_2 callback;

    /**
     * The trailing int becomes kind, and the other parameters are stored unchanged in final fields
     * for the life of the instance.
     */
    public /* synthetic */ EventActionThunk(nc.v_2 scope, i2.e1_2 primary, i2.e1_2 secondary,
            FarmStore farmStore, BookingEvent bookingEvent, boolean active, i2.e1_2 callback, int i) {
        this.kind = i;
        this.scope = scope;
        this.primary = primary;
        this.secondary = secondary;
        this.store = farmStore;
        this.event = bookingEvent;
        this.isActive = active;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                nc.v_2 scope = this.scope;
                i2.e1_2 primary = this.primary;
                i2.e1_2 secondary = this.secondary;
                FarmStore store = this.store;
                BookingEvent event = this.event;
                boolean active = this.isActive;
                i2.e1_2 callback = this.callback;
                // The argument order mirrors the constructor's, so the callback state stays last
                // and the flag comes just before it.
                return EventViewsKt.eventPrimaryAction(scope, primary, secondary, store, event, active, callback);
            }
            // Any kind other than 0 runs the secondary action.
            default: {
                nc.v_2 scope = this.scope;
                i2.e1_2 primary = this.primary;
                i2.e1_2 secondary = this.secondary;
                FarmStore store = this.store;
                BookingEvent event = this.event;
                boolean active = this.isActive;
                i2.e1_2 callback = this.callback;
                return EventViewsKt.eventSecondaryAction(scope, primary, secondary, store, event, active, callback);
            }
        }
    }
}
