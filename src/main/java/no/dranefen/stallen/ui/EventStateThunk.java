/*
 * Binds a BookingEvent and an i2.e1_2 value and, on the no-argument invoke, calls
 * AdminPagesKt.onEditEvent for variant 0 or CalendarScreenKt.onEventClick for any other variant.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.BookingEvent;

public final class EventStateThunk implements cc.a_2 {
    public final int variant;
    public final BookingEvent event;
    public final i2.e1_2 state;

    /**
     * The variant comes last, after the event and the state.
     */
    public EventStateThunk(BookingEvent bookingEvent, i2.e1_2 state, int variant) {
        this.variant = variant;
        this.event = bookingEvent;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AdminPagesKt.onEditEvent(this.event, this.state);
            default:
                return CalendarScreenKt.onEventClick(this.event, this.state);
        }
    }
}
