/*
 * Two-argument composable callback that holds a list, a callback and a list index, and passes them
 * with the composer and change flags to one of two row renderers chosen by variant.
 */
package no.dranefen.stallen.ui;

import java.util.List;

public final class SwitchFunction2 implements cc.e_2 {
    public final int variant;
    public final List items;
    public final cc.c_2 callback;
    public final int listIndex;

    /**
     * listIndex comes first and items last, unlike the field order.
     */
    public SwitchFunction2(int listIndex, int variant, cc.c_2 callback, List items) {
        this.variant = variant;
        this.items = items;
        this.callback = callback;
        this.listIndex = listIndex;
    }

    @Override // cc.e_2
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                // changed must be an Integer; it is unboxed before the call.
                return HesterScreenKt.invokeAwayRowList(this.items, this.callback, this.listIndex, (i2.p_2) composer, ((Integer) changed).intValue());
            default:
                return MuckBoardKt.rerenderSelfRow(this.items, this.callback, this.listIndex, (i2.p_2) composer, ((Integer) changed).intValue());
        }
    }
}
