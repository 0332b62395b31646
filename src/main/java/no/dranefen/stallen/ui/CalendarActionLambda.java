/*
 * Captures a store and a duty swap and, when run with no arguments, hands both to one of two swap
 * request handlers chosen by kind.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.DutySwap;
import no.dranefen.stallen.FarmStore;

public final class CalendarActionLambda implements kotlin.jvm.functions.Function0 {
    // Chooses which swap handler runs.
    public final int kind;
    public final DutySwap swap;
    public final FarmStore store;

    public CalendarActionLambda(FarmStore store, DutySwap swap, int kind) {
        this.kind = kind;
        this.store = store;
        this.swap = swap;
    }

    @Override
    public final Object invoke() {
        // Kind 0 leaves the switch and runs the $32 handler; any other kind runs the $30 handler.
        switch (this.kind) {
            default: {
                return CalendarScreenKt.handleSwapRequest$lambda$30(this.store, this.swap);
            }
            case 0: 
        }
        return CalendarScreenKt.handleSwapRequest$lambda$32(this.store, this.swap);
    }
}
