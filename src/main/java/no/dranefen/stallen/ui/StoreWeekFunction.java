/*
 * Holds a FarmStore, a w2.p_2 value and two ints. On invoke with an i2.p_2 and an Integer, it
 * passes them to AlarmBannerKt.recomposeAlarmBanner for variant 0 or to recomposeAlarmList
 * otherwise.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class StoreWeekFunction implements cc.e_2 {
    public final int variant;
    public final FarmStore store;
    public final w2.p_2 modifier;
    public final int changed;
    public final int defaults;

    /**
     * i and i2 become changed and defaults in that order, and i3 is the variant.
     */
    public StoreWeekFunction(FarmStore farmStore, w2.p_2 modifier, int i, int i2, int i3) {
        this.variant = i3;
        this.store = farmStore;
        this.modifier = modifier;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return AlarmBannerKt.recomposeAlarmBanner(this.store, this.modifier, this.changed, this.defaults, (i2.p_2) obj, ((Integer) obj2).intValue());
            default:
                return AlarmBannerKt.recomposeAlarmList(this.store, this.modifier, this.changed, this.defaults, (i2.p_2) obj, ((Integer) obj2).intValue());
        }
    }
}
