/*
 * Captures a FarmState and a FarmStore and, as a three-argument function, forwards them with a
 * ColumnScope, a Composer and an int to standingDutiesCard for index 0 or to weekendsCard for any
 * other index.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmState;
import no.dranefen.stallen.FarmStore;

public final class DutiesActionLambda implements kotlin.jvm.functions.Function3 {
    public final int index;
    public final FarmState state;
    public final FarmStore store;

    public DutiesActionLambda(FarmState farmState, FarmStore farmStore, int i) {
        this.index = i;
        this.state = farmState;
        this.store = farmStore;
    }

    @Override // Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.index;
        // The casts and unboxing run before the switch, so a wrongly typed or null argument fails
        // for either index.
        androidx.compose.foundation.layout.ColumnScope CardScope = (androidx.compose.foundation.layout.ColumnScope) obj;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj2;
        int intValue = ((Integer) obj3).intValue();
        switch (i) {
            case 0:
                return DutiesScreenKt.standingDutiesCard(this.state, this.store, CardScope, composer, intValue);
            default:
                return DutiesScreenKt.weekendsCard(this.state, this.store, CardScope, composer, intValue);
        }
    }
}
