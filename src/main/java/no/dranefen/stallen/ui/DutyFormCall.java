/*
 * Holds ten captured values and a variant, so a three-argument callback (card scope, composer,
 * change mask) can call one of two duty form builders. The two builders take identical argument
 * lists. Both receive the fields in constructor order, followed by the three call arguments cast
 * to their expected types.
 */
package no.dranefen.stallen.ui;

import i2.MutableFlag;

import java.util.List;

import no.dranefen.stallen.FarmStore;

// Each variant forwards the captured values to a different duty form builder.
public final class DutyFormCall implements cc.TernaryFunction {
    public final int variant;
    public final String title;
    public final cc.ComposableFunction2 action;
    public final boolean enabled;
    public final FarmStore store;
    public final nc.CoroutineScope scope;
    public final CalOpened opened;
    public final List items;
    public final i2.ComposeState state;
    public final MutableFlag flag;
    public final i2.ComposeState otherState;

    /**
     * The variant is stored unchecked. 0 selects buildCalOpenedSheet and every other value selects
     * buildCalOpenedDetails.
     */
    public DutyFormCall(String title, cc.ComposableFunction2 action, boolean enabled, FarmStore store, nc.CoroutineScope scope, CalOpened opened, List items, i2.ComposeState state, MutableFlag flag, i2.ComposeState otherState, int variant) {
        this.variant = variant;
        this.title = title;
        this.action = action;
        this.enabled = enabled;
        this.store = store;
        this.scope = scope;
        this.opened = opened;
        this.items = items;
        this.state = state;
        this.flag = flag;
        this.otherState = otherState;
    }

    @Override
    public final Object invoke(Object cardScope, Object composer, Object changed) {
        switch (this.variant) {
            case 0: {
                // changed is cast to Integer and passed as an object, not unboxed with intValue as
                // in the two-argument callbacks.
                return DutyFormsKt.buildCalOpenedSheet(this.title, this.action, this.enabled, this.store, this.scope, this.opened, this.items, this.state, this.flag, this.otherState, (i1.CardScope) cardScope, (i2.Composer) composer, (Integer) changed);
            }
        }
        return DutyFormsKt.buildCalOpenedDetails(this.title, this.action, this.enabled, this.store, this.scope, this.opened, this.items, this.state, this.flag, this.otherState, (i1.CardScope) cardScope, (i2.Composer) composer, (Integer) changed);
    }
}
