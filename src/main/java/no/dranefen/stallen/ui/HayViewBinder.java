/*
 * Holds the four arguments of a hay-card composable so the same call can be repeated later. invoke
 * receives a Composer and an Int, unboxes the Int, and passes both after the captured values to
 * one of four HayViewsKt functions.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import no.dranefen.stallen.FarmStore;

/**
 * Shared composable lambda for the hay views; caseIndex picks which HayViewsKt
 * composable is called again with the captured arguments.
 */
public final class HayViewBinder implements Function2 {
    public final int caseIndex;
    public final FarmStore store;
    public final boolean enabled;
    public final Function0 source;
    public final int index;

    public HayViewBinder(FarmStore store, boolean enabled, Function0 source, int index, int caseIndex) {
        this.caseIndex = caseIndex;
        this.store = store;
        this.enabled = enabled;
        this.source = source;
        this.index = index;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // Cases 0 and 2 call the plain slot and card, and 1 and 3 call their preview variants.
        // caseIndex 3 and any value outside 0 to 2 end in renderHayCardPreview. A null arg1 throws
        // NullPointerException when it is unboxed.
        switch (caseIndex) {
            case 0:
                return HayViewsKt.renderHayCardSlot(store, enabled, source, index, (Composer) arg0, ((Integer) arg1).intValue());
            case 1:
                return HayViewsKt.renderHayCardSlotPreview(store, enabled, source, index, (Composer) arg0, ((Integer) arg1).intValue());
            case 2:
                return HayViewsKt.renderHayCard(store, enabled, source, index, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                return HayViewsKt.renderHayCardPreview(store, enabled, source, index, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
