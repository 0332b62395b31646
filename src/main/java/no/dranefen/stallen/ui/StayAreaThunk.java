/*
 * Holds a scope, a state, the farm store, a flag and one payload, and invoke calls one of three
 * actions by kind. The payload is an OpenStay, an AreaInfo or a String, depending on which
 * constructor built the thunk.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.AreaInfo;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.OpenStay;

// Actions that combine a scope, a state and the farm store.
public final class StayAreaThunk implements cc.a_2 {
    public final int kind;
    public final Object payload;
    public final nc.v_2 scope;
    public final i2.e1_2 state;
    public final FarmStore store;
    public final boolean flag;

    /**
     * Kind 0: the flag carries firstMeal and the state carries stayed.
     */
    public StayAreaThunk(nc.v_2 scope, FarmStore store, OpenStay payload,
                         boolean firstMeal, i2.e1_2 stayed) {
        this.kind = 0;
        this.scope = scope;
        this.store = store;
        this.payload = payload;
        this.flag = firstMeal;
        this.state = stayed;
    }

    /**
     * Kind 1 stores by position, whatever the parameter names: the second argument is the scope,
     * the third the state, the fourth the flag and the fifth the store.
     */
    public StayAreaThunk(AreaInfo payload, nc.v_2 currently, i2.e1_2 nextId,
                         boolean padTools, FarmStore overdue) {
        this.kind = 1;
        this.payload = payload;
        this.scope = currently;
        this.state = nextId;
        this.flag = padTools;
        this.store = overdue;
    }

    public StayAreaThunk(String payload, nc.v_2 scope, i2.e1_2 state,
                         FarmStore store, boolean active) {
        this.kind = 2;
        this.payload = payload;
        this.scope = scope;
        this.state = state;
        this.store = store;
        this.flag = active;
    }

    /**
     * Each branch passes the same fields in a different order to match its target's parameter
     * list; any kind other than 0 or 1 runs claimDaysSheetAction.
     */
    @Override public Object invoke() {
        switch (kind) {
            case 0:
                return AdminRegisterKt.onJournalStayAction(scope, store, (OpenStay) payload, flag, state);
            case 1:
                return GardenScreenKt.areaCheckToggle((AreaInfo) payload, scope, state, flag, store);
            default:
                return HesterScreenKt.claimDaysSheetAction((String) payload, scope, state, store, flag);
        }
    }
}
