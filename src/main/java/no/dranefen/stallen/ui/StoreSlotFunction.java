/*
 * Stores a FarmStore, two cc.a_2 values and an int. On invoke with an i2.p_2 and an Integer, it
 * passes them all to HayViewsKt.recomposeHayOverview for variant 0 or to recomposeHayOrders for
 * any other variant.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class StoreSlotFunction implements cc.e_2 {
    public final int variant;
    public final FarmStore store;
    public final cc.a_2 firstAction;
    public final cc.a_2 secondAction;
    public final int changed;

    /**
     * i is the forwarded int and i2 is the variant.
     */
    public StoreSlotFunction(FarmStore farmStore, cc.a_2 firstAction, cc.a_2 secondAction, int i, int i2) {
        this.variant = i2;
        this.store = farmStore;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return HayViewsKt.recomposeHayOverview(this.store, this.firstAction, this.secondAction, this.changed, (i2.p_2) obj, ((Integer) obj2).intValue());
            default:
                return HayViewsKt.recomposeHayOrders(this.store, this.firstAction, this.secondAction, this.changed, (i2.p_2) obj, ((Integer) obj2).intValue());
        }
    }
}
