package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmState;
import no.dranefen.stallen.FarmStore;

/**
 * One class serves two card bodies; the index chosen at construction selects which one invoke
 * forwards to.
 */
public final class DutiesActionLambda implements cc.f_2 {
    public final int index;
    public final FarmState state;
    public final FarmStore store;

    public DutiesActionLambda(FarmState farmState, FarmStore farmStore, int i) {
        this.index = i;
        this.state = farmState;
        this.store = farmStore;
    }

    @Override // cc.f_2
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.index;
        i1.z_2 CardScope = (i1.z_2) obj;
        i2.p_2 composer = (i2.p_2) obj2;
        int intValue = ((Integer) obj3).intValue();
        // Index 0 renders the standing duties card, and every other value falls through to the
        // weekends card.
        switch (i) {
            case 0:
                return DutiesScreenKt.standingDutiesCard(this.state, this.store, CardScope, composer, intValue);
            default:
                return DutiesScreenKt.weekendsCard(this.state, this.store, CardScope, composer, intValue);
        }
    }
}
