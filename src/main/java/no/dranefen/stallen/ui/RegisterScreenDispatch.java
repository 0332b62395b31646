/*
 * Captures two untyped objects, a flag and two integers. On invoke it casts the objects to the
 * types the chosen button or header function needs, then passes them with the caller's Composer
 * and Integer. Four functions across the register, horse calendar and phone screens share the
 * class.
 */
package no.dranefen.stallen.ui;

import functions.BiFunction;
import functions.ComposableFunction2;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class RegisterScreenDispatch implements BiFunction {
    public final int kind;
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final int intA;
    public final int intB;

    /**
     * General constructor. second is typed as ComposableFunction2, which kinds 0, 1 and the
     * default cast it back to. first must be a CalendarSlot for kind 0, a String for kind 1 and a
     * FarmStore for the default branch.
     */
    public RegisterScreenDispatch(Object first, boolean flag, ComposableFunction2 second, int intA, int intB, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.intA = intA;
        this.intB = intB;
    }

    /**
     * Fixes kind at 2 and stores the user in second, the only case that reads second as a
     * FarmUser; busy becomes flag.
     */
    public RegisterScreenDispatch(no.dranefen.stallen.FarmStore store, no.dranefen.stallen.FarmUser user, boolean busy, int intA, int intB) {
        this.kind = 2;
        this.first = store;
        this.second = user;
        this.flag = busy;
        this.intA = intA;
        this.intB = intB;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Every target receives intA and intB just before the Composer and Integer. A cast that
        // does not match the constructor used throws ClassCastException here.
        switch (kind) {
            case 0:
                return AdminRegisterKt.slotButton(
                        (model.CalendarSlot) this.first,
                        this.flag,
                        (ComposableFunction2) this.second,
                        this.intA, this.intB, (runtime.Composer) p1, (Integer) p2);
            case 1:
                return AdminRegisterKt.labelButton(
                        (String) this.first,
                        this.flag,
                        (ComposableFunction2) this.second,
                        this.intA, this.intB, (runtime.Composer) p1, (Integer) p2);
            case 2:
                return HorseCalendarKt.calendarHeader(
                        (no.dranefen.stallen.FarmStore) this.first,
                        (no.dranefen.stallen.FarmUser) this.second,
                        this.flag,
                        this.intA, this.intB, (runtime.Composer) p1, (Integer) p2);
            default:
                return PhoneFieldKt.phoneSubmitButton(
                        (no.dranefen.stallen.FarmStore) this.first,
                        this.flag,
                        (ComposableFunction2) this.second,
                        this.intA, this.intB, (runtime.Composer) p1, (Integer) p2);
        }
    }
}
