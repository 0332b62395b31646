/*
 * Captures a FarmStore and two ComposeState values. When invoked with a CardScope, Composer and
 * Integer, it forwards all six to an admin, calendar or flis screen body chosen by kind.
 */
package no.dranefen.stallen.ui;

import functions.TernaryFunction;
import layout.CardScope;
import no.dranefen.stallen.FarmStore;
import runtime.ComposeState;
import runtime.Composer;

/** Content lambda; {@code kind} picks adminFarmRow, calendarScreen or flisAdminPanel. */
public final class FarmScreenLambda implements TernaryFunction {
    /**
     * 0 selects adminFarmRow, 1 calendarScreen, and any other value flisAdminPanel.
     */
    public final int kind;
    public final FarmStore store;
    public final ComposeState state;
    public final ComposeState journalFrom;

    public FarmScreenLambda(FarmStore store, ComposeState state, ComposeState journalFrom, int kind) {
        this.kind = kind;
        this.store = store;
        this.state = state;
        this.journalFrom = journalFrom;
    }

    /**
     * Each branch receives the captured values in the same order, followed by the three invoke
     * arguments cast to CardScope, Composer and Integer.
     */
    @Override
    public final Object invoke(Object a, Object b, Object c) {
        switch (kind) {
            case 0:
                return AdminPagesKt.adminFarmRow(store, state, journalFrom, (CardScope) a, (Composer) b, (Integer) c);
            case 1:
                return CalendarScreenKt.calendarScreen(store, state, journalFrom, (CardScope) a, (Composer) b, (Integer) c);
            default:
                return FlisKt.flisAdminPanel(store, state, journalFrom, (CardScope) a, (Composer) b, (Integer) c);
        }
    }
}
