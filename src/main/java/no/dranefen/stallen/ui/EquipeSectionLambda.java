/*
 * Forwards five captured values to one of two actions when it is invoked with no arguments. The
 * constructor overload picks kind, and both targets receive scope, state1, context, store and
 * state2 in that order.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import no.dranefen.stallen.FarmStore;

/**
 * No-argument lambda that passes its captured values to the Equipe view action
 * (kind 0) or the training section action (kind 1).
 */
public final class EquipeSectionLambda implements cc.a_2 {

    public final int kind;
    public final nc.v_2 scope;
    public final i2.e1_2 state1;
    public final i2.e1_2 state2;
    public final Context context;
    public final FarmStore store;

    /**
     * Kind 1 overload: its last parameter, state3, is kept in state2, which is the slot the
     * targets read last.
     */
    public EquipeSectionLambda(nc.v_2 scope, i2.e1_2 state1, Context context,
            FarmStore store, i2.e1_2 state3) {
        this.kind = 1;
        this.scope = scope;
        this.state1 = state1;
        this.context = context;
        this.store = store;
        this.state2 = state3;
    }

    public EquipeSectionLambda(nc.v_2 scope, i2.e1_2 state1, i2.e1_2 state2,
            FarmStore store, Context context) {
        this.kind = 0;
        this.scope = scope;
        this.state1 = state1;
        this.state2 = state2;
        this.store = store;
        this.context = context;
    }

    @Override
    public Object invoke() {
        // Kind can only be 0 or 1 here, because only the two constructors set it.
        switch (kind) {
            case 0: return EquipeViewKt.onLoginClick(scope, state1, context, store, state2);
            default: return TrainingSectionKt.linkSourceAccount(scope, state1, context, store, state2);
        }
    }
}
