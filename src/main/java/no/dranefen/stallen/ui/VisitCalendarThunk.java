package no.dranefen.stallen.ui;

import no.dranefen.stallen.Visit;

import runtime.ComposeState;

// Zero-argument callback that passes a visit and its state to the calendar handler chosen by kind.
public final class VisitCalendarThunk implements functions.ComposableFunction2 {

    /**
     * 0 runs the day card action. Every other value renders the day card's visit content.
     */
    public final int kind;
    public final Visit visit;
    public final ComposeState state;

    /**
     * kind is the last argument. Both branches receive the same visit and state.
     */
    public VisitCalendarThunk(final Visit visit, final ComposeState state, int kind) {
        this.kind = kind;
        this.visit = visit;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                return CalendarScreenKt.visitDayCardAction(visit, state);
            }
            default: {
                return CalendarScreenKt.invokeDayCardVisitContent(visit, state);
            }
        }
    }

}
