/*
 * Captures the store, two texts, an action and two flag ints, so a two-argument composer callback
 * can render one of five root scaffold functions. All five take the same argument list, so only
 * the variant differs. invoke unboxes the change mask, so a null or non-Integer second argument
 * throws before any scaffold runs.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

// Each variant forwards the captured values to a different root scaffold function.
public final class ScaffoldCall implements cc.BiFunction {
    public final int variant;
    public final FarmStore store;
    public final String text;
    public final String otherText;
    public final cc.ComposableFunction2 action;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * The variant is stored unchecked. 0 to 3 pick the secondary, later, alarm and recovery
     * scaffolds in that order, and every other value picks the plain renderRootScaffold.
     */
    public ScaffoldCall(FarmStore store, String text, String otherText, cc.ComposableFunction2 action, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.store = store;
        this.text = text;
        this.otherText = otherText;
        this.action = action;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0: {
                return ScaffoldKt.renderRootScaffoldSecondary(this.store, this.text, this.otherText, this.action, this.changedFlags, this.defaultFlags, (i2.Composer) composer, ((Integer) changed).intValue());
            }
            case 1: {
                return ScaffoldKt.renderRootScaffoldLater(this.store, this.text, this.otherText, this.action, this.changedFlags, this.defaultFlags, (i2.Composer) composer, ((Integer) changed).intValue());
            }
            case 2: {
                return ScaffoldKt.renderRootScaffoldAlarm(this.store, this.text, this.otherText, this.action, this.changedFlags, this.defaultFlags, (i2.Composer) composer, ((Integer) changed).intValue());
            }
            case 3: {
                return ScaffoldKt.renderRootScaffoldRecovery(this.store, this.text, this.otherText, this.action, this.changedFlags, this.defaultFlags, (i2.Composer) composer, ((Integer) changed).intValue());
            }
        }
        // Default branch, reached for any variant outside 0 to 3.
        return ScaffoldKt.renderRootScaffold(this.store, this.text, this.otherText, this.action, this.changedFlags, this.defaultFlags, (i2.Composer) composer, ((Integer) changed).intValue());
    }
}
