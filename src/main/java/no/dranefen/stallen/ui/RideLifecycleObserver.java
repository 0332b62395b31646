/*
 * Holds a Context, a branch number and two untyped values. When f(owner, event) is called it
 * forwards the context, the two values cast to their branch's types, the owner and the event to
 * showStartPopup for index 0 or to onLifecycleResume otherwise, and returns nothing itself.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.RideRecorder;

public final class RideLifecycleObserver implements androidx.lifecycle.t_2 {
    public final android.content.Context context;
    public final int index;
    public final Object first;
    public final Object second;

    public RideLifecycleObserver(int index, android.content.Context context, Object first, Object second) {
        this.index = index;
        this.context = context;
        this.first = first;
        this.second = second;
    }

    @Override // androidx.lifecycle.t_2
    public final void f(androidx.lifecycle.v_2 owner, androidx.lifecycle.o_2 event) {
        switch (index) {
            case 0:
                {
                    RideRecorder recorder = (RideRecorder) first;
                    i2.e1_2 state = (i2.e1_2) second;
                    RideViewsKt.showStartPopup(context, recorder, state, owner, event);
                    return;
                }
            default:
                {
                    // The Double casts accept null because nothing is unboxed here, so a missing
                    // value is handed on as null.
                    Double d = (Double) first;
                    Double d2 = (Double) second;
                    ScaffoldKt.onLifecycleResume(context, d, d2, owner, event);
                    return;
                }
        }
    }
}
