/*
 * Captures a store, a booking event, a composable callback and an index. On invoke it renders one
 * of five event-view sections, passing those four values followed by the caller's Composer and
 * Integer. Instances built from the same event with different kinds can supply the header,
 * details, actions, participants and footer slots.
 */
package no.dranefen.stallen.ui;

import functions.BiFunction;
import functions.ComposableFunction2;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class EventSlotDispatch implements BiFunction {
    public final int kind;
    public final no.dranefen.stallen.FarmStore store;
    public final no.dranefen.stallen.BookingEvent event;
    public final ComposableFunction2 action;
    public final int index;

    public EventSlotDispatch(no.dranefen.stallen.FarmStore store, no.dranefen.stallen.BookingEvent event, ComposableFunction2 action, int index, int kind) {
        this.kind = kind;
        this.store = store;
        this.event = event;
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Kinds 0 to 3 select eventHeader, eventDetails, eventActions and eventParticipants in
        // that order; 4 and any other value render eventFooter.
        switch (kind) {
            case 0:
                return EventViewsKt.eventHeader(
                        this.store, this.event, this.action, this.index, (runtime.Composer) p1, (Integer) p2);
            case 1:
                return EventViewsKt.eventDetails(
                        this.store, this.event, this.action, this.index, (runtime.Composer) p1, (Integer) p2);
            case 2:
                return EventViewsKt.eventActions(
                        this.store, this.event, this.action, this.index, (runtime.Composer) p1, (Integer) p2);
            case 3:
                return EventViewsKt.eventParticipants(
                        this.store, this.event, this.action, this.index, (runtime.Composer) p1, (Integer) p2);
            default:
                return EventViewsKt.eventFooter(
                        this.store, this.event, this.action, this.index, (runtime.Composer) p1, (Integer) p2);
        }
    }
}
