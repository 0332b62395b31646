/*
 * Pairs a list with an index, so a composer-and-change-mask callback can render one of three
 * list-driven UI pieces.
 */
package no.dranefen.stallen.ui;

import java.util.List;

// Each variant forwards the captured list and index to a different UI function.
public final class PairCall implements cc.BiFunction {
    public final int variant;
    public final List items;
    public final int index;

    /**
     * The variant is stored unchecked.
     */
    public PairCall(List items, int index, int variant) {
        this.variant = variant;
        this.items = items;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int variant = this.variant;
        List items = this.items;
        int index = this.index;
        switch (variant) {
            case 0: {
                return HomeScreenKt.subBoarderNote(items, index, (i2.Composer) composer, ((Integer) changed).intValue());
            }
        }
        // Every variant other than 0 and 1, negatives included, reaches sparkline. Variant 1 alone
        // falls through to gaitLegendRowContent below.
        if (variant != 1) {
            return StockScreenKt.sparkline(items, index, (i2.Composer) composer, ((Integer) changed).intValue());
        }
        return RideGaitKt.gaitLegendRowContent(items, index, (i2.Composer) composer, ((Integer) changed).intValue());
    }
}
