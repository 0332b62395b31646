package no.dranefen.stallen.ui;

import coroutines.CoroutineScope;
import functions.TernaryFunction;
import layout.CardScope;
import no.dranefen.stallen.FarmStore;
import runtime.ComposeState;
import runtime.Composer;

/** Content lambda for the pin sheet; {@code kind} picks pinSheetPanel or pinSheetOptions. */
public final class SheetsLambda implements TernaryFunction {
    /**
     * Only kind 0 selects pinSheetPanel. Every other value, including negatives, selects
     * pinSheetOptions.
     */
    public final int kind;
    public final boolean enabled;
    public final CoroutineScope state;
    public final FarmStore store;
    public final ComposeState dep1;
    public final ComposeState dep2;
    public final ComposeState dep3;
    public final ComposeState dep4;
    public final ComposeState dep5;

    public SheetsLambda(int kind, boolean enabled, CoroutineScope state, ComposeState dep1, ComposeState dep2,
            ComposeState dep3, FarmStore store, ComposeState dep4, ComposeState dep5) {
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
     * All nine captured values are passed in the same order to both targets. Only kind changes
     * which sheet content is rendered.
     */
    @Override
    public final Object invoke(Object a, Object b, Object c) {
        switch (kind) {
            case 0:
                // a, b and c are cast without checks. They must be a CardScope, a Composer and an
                // Integer, or the cast throws ClassCastException when invoked.
                return SheetsKt.pinSheetPanel(enabled, state, store, dep1, dep2, dep3, dep4,
                        dep5, (CardScope) a, (Composer) b, (Integer) c);
            default:
                return SheetsKt.pinSheetOptions(enabled, state, store, dep1, dep2, dep3, dep4,
                        dep5, (CardScope) a, (Composer) b, (Integer) c);
        }
    }
}
