/*
 * Binds a FarmStore and an int and, on invoke with an i2.p_2 and an Integer, forwards them to one
 * of eight static methods in RideViewsKt, ScaffoldKt, SheetsKt and StockScreenKt chosen by
 * variant.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class StoreSlotIntFunction implements cc.e_2 {
    public final int variant;
    public final FarmStore store;
    public final int changed;

    /**
     * i is the forwarded int and i2 is the variant. For example, new StoreSlotIntFunction(s, 0, 3)
     * calls ScaffoldKt.recomposeScaffold(s, 0, ...).
     */
    public StoreSlotIntFunction(FarmStore farmStore, int i, int i2) {
        this.variant = i2;
        this.store = farmStore;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        // Both conversions run before the switch. A wrong argument type throws ClassCastException
        // whatever the variant, and a null Integer throws NullPointerException on unboxing.
        i2.p_2 composer = (i2.p_2) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                return RideViewsKt.recomposeRideList(this.store, this.changed, composer, intValue);
            case 1:
                return RideViewsKt.recomposeRideSummary(this.store, this.changed, composer, intValue);
            case 2:
                return RideViewsKt.recomposeRideBookings(this.store, this.changed, composer, intValue);
            case 3:
                return ScaffoldKt.recomposeScaffold(this.store, this.changed, composer, intValue);
            case 4:
                return SheetsKt.recomposeProfileSheet(this.store, this.changed, composer, intValue);
            case 5:
                return SheetsKt.recomposeSettingsSheet(this.store, this.changed, composer, intValue);
            case 6:
                return SheetsKt.recomposeHelpSheet(this.store, this.changed, composer, intValue);
            default:
                return StockScreenKt.recomposeStockScreen(this.store, this.changed, composer, intValue);
        }
    }
}
