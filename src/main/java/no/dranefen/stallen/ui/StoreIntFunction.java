/*
 * Captures a FarmStore, an int value, a cc.a_2 value and a forwarded int. On invoke with an i2.p_2
 * and an Integer, it passes all six to DutiesScreenKt.recomposeDutiesScreen or to one of two
 * HorseCardKt methods.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class StoreIntFunction implements cc.e_2 {
    public final int variant;
    public final FarmStore store;
    public final int value;
    public final cc.a_2 action;
    public final int changed;

    /**
     * i3 is the variant, so 1 picks recomposeHorseCard and any value other than 0 or 1 picks
     * recomposeHorseCardHeader.
     */
    public StoreIntFunction(FarmStore farmStore, int i, cc.a_2 action, int i2, int i3) {
        this.variant = i3;
        this.store = farmStore;
        this.value = i;
        this.action = action;
        this.changed = i2;
    }

    /**
     * Always sets variant 0. The action comes before the int here, but invoke passes it after the
     * int.
     */
    public StoreIntFunction(FarmStore farmStore, cc.a_2 action, int i, int i2) {
        this.variant = 0;
        this.store = farmStore;
        this.action = action;
        this.value = i;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return DutiesScreenKt.recomposeDutiesScreen(this.store, this.value, this.action, this.changed, (i2.p_2) obj, ((Integer) obj2).intValue());
            case 1:
                return HorseCardKt.recomposeHorseCard(this.store, this.value, this.action, this.changed, (i2.p_2) obj, ((Integer) obj2).intValue());
            default:
                return HorseCardKt.recomposeHorseCardHeader(this.store, this.value, this.action, this.changed, (i2.p_2) obj, ((Integer) obj2).intValue());
        }
    }
}
