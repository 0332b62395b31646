/*
 * Carries the full set of values that two large sheet builders need. On each three-argument
 * invoke() it hands them to minHestSheetContent for kind 0, or to userSheetContent otherwise. Both
 * builders take a store, a user, a callback and ten e1_2 states. They differ in the type held by
 * content and context, and in where those two sit in the argument list. The constructor that runs
 * fixes kind and so decides which casts invoke() applies.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

import cc.a_2;
import cc.f_2;
import cc.c_2;
import i1.z_2;
import i2.e1_2;
import i2.p_2;
import nc.v_2;

public final class ScreenLambda2 implements f_2 {

    /**
     * Holds a v_2 for kind 0 or a c_2 for kind 1; invoke() casts it back.
     */
    public final Object content;
    public final FarmStore store;
    public final FarmUser user;
    public final a_2 callback;
    public final e1_2 state1;
    public final e1_2 state2;
    public final e1_2 state3;
    public final e1_2 state4;
    public final e1_2 state5;
    public final e1_2 state6;
    public final e1_2 state7;
    public final e1_2 state8;
    public final e1_2 state9;
    public final e1_2 state10;
    /**
     * Holds an e1_2 for kind 0 or an Android Context for kind 1.
     */
    public final Object context;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    /**
     * Takes state1 and state2 ahead of store, and a trailing e1_2 that is stored in context.
     */
    public ScreenLambda2(v_2 content, e1_2 state1, e1_2 state2, FarmStore store, FarmUser user, a_2 callback, e1_2 state3, e1_2 state4, e1_2 state5, e1_2 state6, e1_2 state7, e1_2 state8, e1_2 state9, e1_2 state10, e1_2 context) {
        kind = 0;
        this.content = content;
        this.store = store;
        this.user = user;
        this.callback = callback;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
        this.state6 = state6;
        this.state7 = state7;
        this.state8 = state8;
        this.state9 = state9;
        this.state10 = state10;
        this.context = context;
    }

    /**
     * Takes the Context between state5 and state6, mirroring where userSheetContent expects it.
     */
    public ScreenLambda2(FarmStore store, FarmUser user, a_2 callback, c_2 content, e1_2 state1, e1_2 state2, e1_2 state3, e1_2 state4, e1_2 state5, Context context, e1_2 state6, e1_2 state7, e1_2 state8, e1_2 state9, e1_2 state10) {
        kind = 1;
        this.store = store;
        this.user = user;
        this.callback = callback;
        this.content = content;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
        this.context = context;
        this.state6 = state6;
        this.state7 = state7;
        this.state8 = state8;
        this.state9 = state9;
        this.state10 = state10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (kind) {
            case 0:{
                // The ten states are passed in order from state1 to state10, regardless of the
                // order in which the constructor received them.
                return MinHestScreenKt.minHestSheetContent((v_2) content, store, user, callback, state1, state2, state3, state4, state5, state6, state7, state8, state9, state10, (e1_2) context, (z_2) obj, (p_2) obj2, ((Integer) obj3).intValue());
            }
            default:{
                // Here context is cast to Context and placed after state5, matching the second
                // constructor's layout.
                return SheetsKt.userSheetContent(store, user, callback, (c_2) content, state1, state2, state3, state4, state5, (Context) context, state6, state7, state8, state9, state10, (z_2) obj, (p_2) obj2, ((Integer) obj3).intValue());
            }
        }
    }
}
