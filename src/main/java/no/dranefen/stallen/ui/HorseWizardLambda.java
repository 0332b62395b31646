/*
 * Captures a flag and nine other values and, when invoked with one argument, passes all of them
 * and that argument to horseWizard. There is no kind switch, so every instance makes the same
 * call.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class HorseWizardLambda
        implements cc.c_2 {
    public final i2.e1_2 first;
    public final i2.e1_2 second;
    public final i2.e1_2 third;
    public final i2.e1_2 fourth;
    public final i2.e1_2 fifth;
    public final i2.e1_2 sixth;
    public final nc.v_2 session;
    public final FarmStore store;
    public final boolean flag;
    public final i2.e1_2 last;

    /**
     * The parameter order differs from the call: flag is last here but first in horseWizard, and
     * fifth and sixth follow store here but come before session in the call.
     */
    public HorseWizardLambda(nc.v_2 session, i2.e1_2 first,
            i2.e1_2 second, i2.e1_2 third,
            i2.e1_2 fourth, FarmStore store,
            i2.e1_2 fifth, i2.e1_2 sixth,
            i2.e1_2 last, boolean flag) {
        this.flag = flag; this.first = first; this.second = second;
        this.third = third; this.fourth = fourth; this.fifth = fifth;
        this.sixth = sixth; this.session = session; this.store = store;
        this.last = last;
    }

    @Override
    public Object invoke(Object value) {
        // value must be a d3.g0_2 or null; any other type throws ClassCastException at this cast.
        return HorseWizardKt.horseWizard(flag, first, second, third, fourth,
                fifth, sixth, session, store, last, (d3.g0_2) value);
    }
}
