/*
 * A two-argument e_2 callback that captures a FarmStore, a FarmUser, a Context, one v_2 value and
 * four e1_2 values. It forwards them, together with the p_2 and int it receives, to one of two
 * TrainingSectionKt functions picked by kind. Both targets take the same parameter list, so one
 * argument order serves both branches.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import cc.e_2;

import i2.e1_2;
import i2.p_2;

import nc.v_2;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class TrainingSectionInvoker implements e_2 {
    /**
     * 0 runs sourcesSheet and every other value runs sourcesSheetContent.
     */
    public final int kind;
    public final FarmStore store;
    public final FarmUser user;
    public final v_2 helper;
    public final Context context;
    public final e1_2 first;
    public final e1_2 second;
    public final e1_2 third;
    public final e1_2 fourth;

    public TrainingSectionInvoker(FarmStore store, FarmUser user, v_2 helper, Context context, e1_2 first, e1_2 second, e1_2 third, e1_2 fourth, int kind) {
        this.kind = kind;
        this.store = store;
        this.user = user;
        this.helper = helper;
        this.context = context;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            // The captured values always come before the two call-time arguments. obj is cast to
            // p_2 and obj2 is unboxed from Integer, so a null obj2 throws NullPointerException.
            case 0: return TrainingSectionKt.sourcesSheet(this.store, this.user, this.helper, this.context, this.first, this.second, this.third, this.fourth, (p_2) obj, ((Integer) obj2).intValue());
            default: return TrainingSectionKt.sourcesSheetContent(this.store, this.user, this.helper, this.context, this.first, this.second, this.third, this.fourth, (p_2) obj, ((Integer) obj2).intValue());
        }
    }
}
