/*
 * Captures a coroutine scope, two state holders, a store, a user and a context, and when run with
 * no arguments starts either the connect or the disconnect routine for the training source
 * account.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class TrainingLambda
implements cc.a_2 {
    // Chooses whether the source account is connected or disconnected.
    public final int kind;
    public final Context context;
    public final FarmStore store;
    public final FarmUser user;
    public final nc.v_2 coroutineScope;
    public final i2.e1_2 firstState;
    public final i2.e1_2 secondState;

    public TrainingLambda(nc.v_2 coroutineScope, i2.e1_2 firstState, FarmStore store, FarmUser user, Context context, i2.e1_2 secondState, int kind) {
        this.kind = kind;
        this.coroutineScope = coroutineScope;
        this.firstState = firstState;
        this.store = store;
        this.user = user;
        this.context = context;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 leaves the switch and connects; every other kind disconnects. Both routines get
        // the same six values in the same order, so the constructor's field order must match
        // theirs.
        switch (this.kind) {
            default: {
                return TrainingSectionKt.disconnectSourceAccount(this.coroutineScope, this.firstState, this.store, this.user, this.context, this.secondState);
            }
            case 0: 
        }
        return TrainingSectionKt.connectSourceAccount(this.coroutineScope, this.firstState, this.store, this.user, this.context, this.secondState);
    }
}
