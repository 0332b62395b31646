/*
 * Three-argument composable callback that holds the farm store, farm state and a UI state holder,
 * and renders the admin screen's equipment row or people row, chosen by variant.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmState;
import no.dranefen.stallen.FarmStore;

public final class SwitchFunction3 implements cc.f_2 {
    public final int variant;
    public final i2.e1_2 uiState;
    public final FarmState farmState;
    public final FarmStore farmStore;

    /**
     * The store comes first and the variant last, unlike the field order.
     */
    public SwitchFunction3(FarmStore farmStore, FarmState farmState, i2.e1_2 composeState, int variant) {
        this.variant = variant;
        this.farmStore = farmStore;
        this.farmState = farmState;
        this.uiState = composeState;
    }

    @Override // cc.f_2
    public final Object invoke(Object scope, Object composer, Object changed) {
        // Variant 0 gives the equipment row and every other value the people row; both cast the
        // scope to i1.c2, the composer to i2.p_2 and unbox the Integer change flag.
        switch (this.variant) {
            case 0:
                return AdminScreenKt.equipmentRow(this.farmStore, this.farmState, this.uiState, (i1.c2) scope, (i2.p_2) composer, ((Integer) changed).intValue());
            default:
                return AdminScreenKt.peopleRow(this.farmStore, this.farmState, this.uiState, (i1.c2) scope, (i2.p_2) composer, ((Integer) changed).intValue());
        }
    }
}
