/*
 * Binds the inputs of the pin sheet into a three-argument content function. When invoked with a
 * ColumnScope, a Composer and an Integer, it passes the flag, scope, store and five MutableState
 * values to either the panel or the options body.
 */
package no.dranefen.stallen.ui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import no.dranefen.stallen.FarmStore;

/** Content lambda for the pin sheet; {@code kind} picks pinSheetPanel or pinSheetOptions. */
public final class SheetsLambda implements Function3 {
    /**
     * 0 selects pinSheetPanel; any other value selects pinSheetOptions.
     */
    public final int kind;
    public final boolean enabled;
    public final CoroutineScope state;
    public final FarmStore store;
    public final MutableState dep1;
    public final MutableState dep2;
    public final MutableState dep3;
    public final MutableState dep4;
    public final MutableState dep5;

    /**
     * store is the seventh parameter here but the third argument in both calls in invoke. Fields
     * are assigned by name, so the parameter order matters only to callers.
     */
    public SheetsLambda(int kind, boolean enabled, CoroutineScope state, MutableState dep1, MutableState dep2,
            MutableState dep3, FarmStore store, MutableState dep4, MutableState dep5) {
        this.kind = kind;
        this.enabled = enabled;
        this.state = state;
        this.dep1 = dep1;
        this.dep2 = dep2;
        this.dep3 = dep3;
        this.store = store;
        this.dep4 = dep4;
        this.dep5 = dep5;
    }

    /**
     * Both branches receive identical arguments, so kind alone decides which body runs.
     */
    @Override
    public final Object invoke(Object a, Object b, Object c) {
        switch (kind) {
            case 0:
                return SheetsKt.pinSheetPanel(enabled, state, store, dep1, dep2, dep3, dep4,
                        dep5, (ColumnScope) a, (Composer) b, (Integer) c);
            default:
                return SheetsKt.pinSheetOptions(enabled, state, store, dep1, dep2, dep3, dep4,
                        dep5, (ColumnScope) a, (Composer) b, (Integer) c);
        }
    }
}
