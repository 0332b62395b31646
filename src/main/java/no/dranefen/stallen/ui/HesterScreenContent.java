/*
 * Carries a store, a meal, a title, a cc.c_2 action and an index. When invoked with an i2.p_2 and
 * an int, it forwards them to HesterScreenKt: kind 0 renders statusStripHeader and any other kind
 * renders statusStrip.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Meal;

public final /* synthetic */ class HesterScreenContent implements cc.e_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ FarmStore store;
    public final /* synthetic */ Meal meal;
    public final /* synthetic */ String title;
    public final /* synthetic */ cc.c_2 action;
    /**
     * Captured at construction and passed through unchanged, separate from the int that arrives as
     * invoke's second argument.
     */
    public final /* synthetic */ int index;

    public /* synthetic */ HesterScreenContent(FarmStore store, Meal meal, String s, cc.c_2 action,
            int i, int k) {
        this.kind = k;
        this.store = store;
        this.meal = meal;
        this.title = s;
        this.action = action;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        switch (kind) {
            case 0: {
                i2.p_2 comp = (i2.p_2) obj;
                // The second argument must be a non-null Integer, or the unboxing throws.
                int i = (Integer) obj1;
                return HesterScreenKt.statusStripHeader(store, meal, title, action, index, comp, i);
            }
            default: {
                i2.p_2 comp = (i2.p_2) obj;
                int i = (Integer) obj1;
                return HesterScreenKt.statusStrip(store, meal, title, action, index, comp, i);
            }
        }
    }
}
