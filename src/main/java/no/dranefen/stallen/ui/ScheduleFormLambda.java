/*
 * Stores the arguments for one of two composables and renders it when called with a Composer and
 * an Integer. The FarmStore constructor sets kind 0 for inOutBox, and the String constructor sets
 * kind 1 for calChip. flag, params, index and count have fixed types, while first, second and
 * third change type with the kind. invoke casts them back and appends the Composer and the unboxed
 * Integer last.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

import cc.BiFunction;
import cc.ComposableFunction2;
import cc.UnaryFunction;
import i2.Composer;
import w2.Modifier;
import j3.CalendarSlot;

public final class ScheduleFormLambda implements BiFunction {
    // Selects which composable is rendered.
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Modifier params;
    public final Object second;
    public final Object third;
    public final int index;

    public final int count;

    /**
     * Kind 1: first holds the String, second the CalendarSlot and third the ComposableFunction2.
     * calChip receives the slot after the modifier.
     */
    public ScheduleFormLambda(String str, boolean z, Modifier modifier, CalendarSlot slot, ComposableFunction2 composefunction2, int param, int changedFlags) {
        this.kind = 1;
        this.first = str;
        this.flag = z;
        this.params = modifier;
        this.second = slot;
        this.third = composefunction2;
        this.index = param;
        this.count = changedFlags;
    }

    /**
     * Kind 0: first holds the store, second the FarmUser and third the UnaryFunction, which
     * inOutBox receives after the modifier.
     */
    public ScheduleFormLambda(FarmStore store, FarmUser farmuser, boolean flag, Modifier modifier, UnaryFunction action, int i, int i2) {
        this.kind = 0;
        this.first = store;
        this.second = farmuser;
        this.flag = flag;
        this.params = modifier;
        this.third = action;
        this.index = i;
        this.count = i2;
    }

    @Override
    public final Object invoke(Object aObj, Object bObj) {
        switch (kind) {
            case 0:
                FarmStore farmStore = (FarmStore) this.first;
                FarmUser farmUser = (FarmUser) this.second;
                UnaryFunction unaryFunction = (UnaryFunction) this.third;
                Composer composer = (Composer) aObj;
                // A null second argument throws NullPointerException on unboxing, in this branch
                // and in the next.
                int i = (Integer) bObj;
                return HesterScreenKt.inOutBox(farmStore, farmUser, this.flag, this.params, unaryFunction, this.index, this.count, composer, i);
            default:
                String str = (String) this.first;
                CalendarSlot calendarSlot = (CalendarSlot) this.second;
                ComposableFunction2 composableFunction2 = (ComposableFunction2) this.third;
                Composer composer2 = (Composer) aObj;
                int j = (Integer) bObj;
                return HorseCalendarKt.calChip(str, this.flag, this.params, calendarSlot, composableFunction2, this.index, this.count, composer2, j);
        }
    }
}
