/*
 * Runs an action for one health calendar entry when invoked without arguments, using the scope,
 * two state objects, store, entry and callback held since construction. The two constructors take
 * the same six values in different orders, and the order used decides kind: 0 for the menu, 1 for
 * the actions. Invoke passes the values to either target in one fixed order.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.HealthEntry;

/**
 * Merged no-argument lambda for health calendar entries; {@code kind} is set by the constructor used.
 */
public final class ZeroArgRouter implements Function0 {
    public final int kind;
    public final nc.v_2 scope;
    public final i2.e1_2 firstState;
    public final i2.e1_2 secondState;
    public final FarmStore store;
    public final HealthEntry entry;
    public final Function1 callback;

    public ZeroArgRouter(nc.v_2 scope,
                         FarmStore store,
                         HealthEntry entry,
                         Function1 callback, i2.e1_2 firstState,
                         i2.e1_2 secondState) {
        this.kind = 0;
        this.scope = scope;
        this.store = store;
        this.entry = entry;
        this.callback = callback;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    /**
     * Kind is fixed at 1 here; since neither constructor takes kind, callers choose the target
     * only through parameter order.
     */
    public ZeroArgRouter(nc.v_2 scope,
                         i2.e1_2 firstState, i2.e1_2 secondState,
                         FarmStore store,
                         HealthEntry entry, Function1 callback) {
        this.kind = 1;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.store = store;
        this.entry = entry;
        this.callback = callback;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return HorseCalendarKt.calEntryViewMenu(scope, firstState, secondState, store, entry, callback);
            default: return HorseCalendarKt.calEntryViewActions(scope, firstState, secondState, store, entry, callback);
        }
    }
}
