/*
 * Captures the arguments for either AdminRegisterKt.registerFormContent or
 * DutyFormsKt.weekendDutyCardContent and calls that target when invoked with three values,
 * appended as an i1.z_2, an i2.p_2 and an Integer. The constructor chosen fixes the variant.
 * firstExtra, secondExtra, thirdExtra and flagState hold different types in the two variants, and
 * invoke casts them back per branch.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.WeekendDuty;

public final class DutyFormFunction implements cc.f_2 {
    public final int variant;
    public final Object firstExtra;
    public final String text;
    public final Object secondExtra;
    public final Object thirdExtra;
    public final FarmStore store;
    public final nc.v_2 scope;
    /**
     * For variant 1 this holds the c1_2 value, which invoke casts back. For variant 0 it holds the
     * fifth state, which is passed on without a cast.
     */
    public final i2.e1_2 flagState;
    public final i2.e1_2 firstState;
    public final i2.e1_2 secondState;
    public final i2.e1_2 thirdState;

    /**
     * Sets variant 1. flagState, typed c1_2, is assigned to an i2.e1_2 field, so c1_2 is a subtype
     * of i2.e1_2.
     */
    public DutyFormFunction(cc.a_2 action, String str, List list, WeekendDuty weekendDuty, FarmStore farmStore, nc.v_2 scope, c1_2 flagState, i2.e1_2 firstState, i2.e1_2 secondState, i2.e1_2 thirdState) {
        this.variant = 1;
        this.firstExtra = action;
        this.text = str;
        this.secondExtra = list;
        this.thirdExtra = weekendDuty;
        this.store = farmStore;
        this.scope = scope;
        this.flagState = flagState;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }

    /**
     * Sets variant 0. fourthState is stored in thirdExtra and fifthState in flagState, so
     * registerFormContent still sees the states in order first to fifth.
     */
    public DutyFormFunction(String str, String str2, nc.v_2 scope, FarmStore farmStore, cc.c_2 callback, i2.e1_2 firstState, i2.e1_2 secondState, i2.e1_2 thirdState, i2.e1_2 fourthState, i2.e1_2 fifthState) {
        this.variant = 0;
        this.text = str;
        this.firstExtra = str2;
        this.scope = scope;
        this.store = farmStore;
        this.secondExtra = callback;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.thirdExtra = fourthState;
        this.flagState = fifthState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                return AdminRegisterKt.registerFormContent(this.text, (String) this.firstExtra, this.scope, this.store, (cc.c_2) this.secondExtra, this.firstState, this.secondState, this.thirdState, (i2.e1_2) this.thirdExtra, this.flagState, (i1.z_2) obj, (i2.p_2) obj2, ((Integer) obj3).intValue());
            default:
                return DutyFormsKt.weekendDutyCardContent((cc.a_2) this.firstExtra, this.text, (List) this.secondExtra, (WeekendDuty) this.thirdExtra, this.store, this.scope, (c1_2) this.flagState, this.firstState, this.secondState, this.thirdState, (i1.z_2) obj, (i2.p_2) obj2, ((Integer) obj3).intValue());
        }
    }
}
