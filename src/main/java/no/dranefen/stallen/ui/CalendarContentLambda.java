/*
 * Holds captured values for a three-argument invoke and hands them either to the meal editor
 * section or to the calendar popup host content. The choice is made by a kind that each
 * constructor fixes.
 */
package no.dranefen.stallen.ui;

import cc.f_2;

import cc.c_2;

import i1.z_2;

import i2.e1_2;

import i2.p_2;

import java.util.List;

import no.dranefen.stallen.FarmStore;

import no.dranefen.stallen.FarmUser;

public final class CalendarContentLambda implements f_2 {
    public final int kind;

    /**
     * first through sixth are untyped because what they hold depends on kind. For kind 0 they hold
     * six e1_2 values; for kind 1 they hold the popup, store, user, text and the two c_2
     * callbacks.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    public final boolean flag;

    public final Object fifth;

    public final List list;

    public final boolean flag2;

    public final Object sixth;

    /**
     * Always sets kind 1, the calendar popup branch.
     */
    public CalendarContentLambda(CalPopup popup, FarmStore store, FarmUser user, String text, boolean flag, c_2 onSelect, List list, boolean flag2, c_2 onChange) {
        this.kind = 1;
        this.first = popup;
        this.second = store;
        this.third = user;
        this.fourth = text;
        this.flag = flag;
        this.fifth = onSelect;
        this.list = list;
        this.flag2 = flag2;
        this.sixth = onChange;
    }

    /**
     * Always sets kind 0, the meal editor branch. The six state values are spread over first to
     * sixth in parameter order.
     */
    public CalendarContentLambda(boolean flag, boolean flag2, e1_2 state1, e1_2 state2, List list, e1_2 state3, e1_2 state4, e1_2 state5, e1_2 state6) {
        this.kind = 0;
        this.flag = flag;
        this.flag2 = flag2;
        this.first = state1;
        this.second = state2;
        this.list = list;
        this.third = state3;
        this.fourth = state4;
        this.fifth = state5;
        this.sixth = state6;
    }

    @Override
    public final Object invoke(Object var1, Object var2, Object var3) {
        // These casts hold only because kind is final and set by the same constructor that filled
        // the fields to match it. A new constructor that pairs kind with the other field layout
        // would fail with ClassCastException at call time.
        switch(this.kind) {
            case 0:
                return AdminPagesKt.mealEditorSection(this.flag, this.flag2, (e1_2)this.first, (e1_2)this.second, this.list, (e1_2)this.third, (e1_2)this.fourth, (e1_2)this.fifth, (e1_2)this.sixth, (z_2)var1, (p_2)var2, (Integer)var3);
            default:
                return HorseCalendarKt.calPopupHostContent((CalPopup)this.first, (FarmStore)this.second, (FarmUser)this.third, (String)this.fourth, this.flag, (c_2)this.fifth, this.list, this.flag2, (c_2)this.sixth, (z_2)var1, (p_2)var2, (Integer)var3);
        }
    }
}
