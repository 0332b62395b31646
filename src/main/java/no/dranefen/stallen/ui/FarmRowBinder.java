/*
 * Packs one value, an enabled flag and two ints into a Function2 so a composable call can be made
 * later. invoke adds the Composer and unboxed Int it receives and forwards all six to the target
 * that caseIndex selects.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import no.dranefen.stallen.FarmStore;

/**
 * Shared composable lambda; value is a FarmStore for caseIndex 0 and a String
 * otherwise.
 */
public final class FarmRowBinder implements Function2 {
    public final int caseIndex;
    public final Object value;
    public final boolean enabled;
    public final int startIndex;
    public final int endIndex;

    public FarmRowBinder(Object value, boolean enabled, int startIndex, int endIndex, int caseIndex) {
        this.caseIndex = caseIndex;
        this.value = value;
        this.enabled = enabled;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // Only 0 reaches weekStripHeader. Any other caseIndex, negatives included, casts value to
        // String for settingsGroupPanel, so a FarmStore built with caseIndex 1 throws
        // ClassCastException.
        switch (caseIndex) {
            case 0:
                return HesterScreenKt.weekStripHeader((FarmStore) value, enabled, startIndex, endIndex, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                return SheetsKt.settingsGroupPanel((String) value, enabled, startIndex, endIndex, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
