/*
 * Binds a v_2 value, two e1_2 values and the FarmStore to one of three handlers chosen by kind.
 * When invoke runs, all four are forwarded in that same order.
 */
package no.dranefen.stallen.ui;

import cc.a_2;

import i2.e1_2;

import nc.v_2;

import no.dranefen.stallen.FarmStore;

public final class AdminActionInvoker implements a_2 {
    /**
     * 0 runs AdminPagesKt.onAdminConfirm, 1 runs onAdminRemove, and any other value runs
     * TrainingSectionKt.onSourceToggled.
     */
    public final int kind;
    public final v_2 scope;
    public final e1_2 user;
    public final FarmStore store;
    public final e1_2 callback;

    /**
     * kind is the last parameter but is stored first; the other arguments are kept exactly as
     * given.
     */
    public AdminActionInvoker(v_2 scope, e1_2 user, FarmStore store, e1_2 callback, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.user = user;
        this.store = store;
        this.callback = callback;
    }

    @Override // cc.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0: return AdminPagesKt.onAdminConfirm(this.scope, this.user, this.store, this.callback);
            case 1: return AdminPagesKt.onAdminRemove(this.scope, this.user, this.store, this.callback);
            default: return TrainingSectionKt.onSourceToggled(this.scope, this.user, this.store, this.callback);
        }
    }
}
