/*
 * Turns a one-argument invoke(Object) call into one of five screen functions, chosen by kind. The
 * captured scope, state and store are passed along with the argument.
 */
package no.dranefen.stallen.ui;

import cc.c_2;

import i2.e1_2;

import nc.v_2;

import no.dranefen.stallen.FarmStore;

public final class AdminToggleLambda implements c_2 {
    public final int kind;

    public final v_2 scope;

    public final FarmStore store;

    public final e1_2 state;

    public AdminToggleLambda(v_2 scope, e1_2 state, FarmStore store, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.state = state;
        this.store = store;
    }

    /**
     * Fixes kind at 4. That value reaches the default branch, so this constructor always binds the
     * training-source effect.
     */
    public AdminToggleLambda(v_2 scope, e1_2 state, FarmStore store) {
        this.kind = 4;
        this.scope = scope;
        this.store = store;
        this.state = state;
    }

    @Override
    public final Object invoke(Object var1) {
        // Kinds 0 to 3 cast the argument to Boolean and unbox it, so a null or non-Boolean
        // argument throws. The default branch casts it to o7.d_2 instead.
        switch(this.kind) {
            case 0:
                return AdminPagesKt.muckAdminRow(this.scope, this.state, this.store, ((Boolean)var1).booleanValue());
            case 1:
                return AdminPagesKt.muckToggleAction(this.scope, this.state, this.store, ((Boolean)var1).booleanValue());
            case 2:
                return AdminScreenKt.saveRelease(this.scope, this.state, this.store, ((Boolean)var1).booleanValue());
            case 3:
                return AdminScreenKt.saveLedger(this.scope, this.state, this.store, ((Boolean)var1).booleanValue());
            default:
                // Unlike the other branches, this one passes store before state.
                return TrainingSectionKt.onSourcesResumeEffect(this.scope, this.store, this.state, (o7.d_2)var1);
        }
    }
}
