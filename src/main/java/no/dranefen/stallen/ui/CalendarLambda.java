/*
 * Holds the fifteen values captured by either of two constructors and, on a three-argument invoke,
 * appends those arguments (cast to i1.z_2, i2.p_2 and Integer) and forwards all eighteen to
 * farmSettingsPage for index 0 or dayCard for index 1. The boolean and i2.e1_2 fields are shared
 * by both layouts, while the eight Object fields are reused with different contents, so their
 * names fit only the index 1 layout. Each branch casts the Object fields back and passes every
 * value in the order its constructor received it.
 */
package no.dranefen.stallen.ui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.WeekendDuty;

public final class CalendarLambda implements cc.f_2 {
    public final Object second;
    public final Object store;
    public final Object weekendDuty;
    public final Object label;
    public final Object selectedDays;
    public final Object events;
    public final Object dateFormat;
    public final Object first;
    public final i2.e1_2 state1;
    public final i2.e1_2 state2;
    public final i2.e1_2 state3;
    public final i2.e1_2 state4;
    public final i2.e1_2 state5;
    public final boolean flag1;
    public final boolean flag2;
    public final int index;

    /**
     * Sets index 0 and repurposes the Object fields: the identity goes into first, the nc.v_2
     * scope into dateFormat, and the six trailing i2.e1_2 values into second, store, weekendDuty,
     * label, selectedDays and events, whatever those names suggest.
     */
    public CalendarLambda(boolean flag, FarmIdentity identity, boolean flag2, i2.e1_2 state1, i2.e1_2 state2, i2.e1_2 state3, nc.v_2 scope, i2.e1_2 state4, i2.e1_2 state5, i2.e1_2 state6, i2.e1_2 state7, i2.e1_2 state8, i2.e1_2 state9, i2.e1_2 state10, i2.e1_2 state11) {
        this.index = 0;
        this.flag1 = flag;
        this.first = identity;
        this.flag2 = flag2;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.dateFormat = scope;
        this.state4 = state4;
        this.state5 = state5;
        this.second = state6;
        this.store = state7;
        this.weekendDuty = state8;
        this.label = state9;
        this.selectedDays = state10;
        this.events = state11;
    }

    /**
     * Sets index 1; here each Object field holds what its name says, and the SimpleDateFormat
     * comes after state1 in the parameter list.
     */
    public CalendarLambda(Date date, List list, FarmStore farmStore, WeekendDuty weekendDuty, boolean flag, String str, ArrayList arrayList, List list2, boolean flag2, i2.e1_2 composeState, SimpleDateFormat simpleDateFormat, i2.e1_2 composeState2, i2.e1_2 composeState3, i2.e1_2 composeState4, i2.e1_2 composeState5) {
        this.index = 1;
        this.first = date;
        this.second = list;
        this.store = farmStore;
        this.weekendDuty = weekendDuty;
        this.flag1 = flag;
        this.label = str;
        this.selectedDays = arrayList;
        this.events = list2;
        this.flag2 = flag2;
        this.state1 = composeState;
        this.dateFormat = simpleDateFormat;
        this.state2 = composeState2;
        this.state3 = composeState3;
        this.state4 = composeState4;
        this.state5 = composeState5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (index) {
            case 0:
                {
                    // These casts must mirror where the index 0 constructor stored each value; for
                    // example state6 comes back from second and the scope from dateFormat.
                    FarmIdentity identity = (FarmIdentity) first;
                    nc.v_2 scope = (nc.v_2) dateFormat;
                    i2.e1_2 state6 = (i2.e1_2) second;
                    i2.e1_2 state7 = (i2.e1_2) store;
                    i2.e1_2 state8 = (i2.e1_2) weekendDuty;
                    i2.e1_2 state9 = (i2.e1_2) label;
                    i2.e1_2 state10 = (i2.e1_2) selectedDays;
                    i2.e1_2 state11 = (i2.e1_2) events;
                    i1.z_2 CardScope = (i1.z_2) obj;
                    i2.p_2 composer = (i2.p_2) obj2;
                    // Unboxing obj3 throws NullPointerException if it is null; the same holds in
                    // the other branch.
                    int intValue = ((Integer) obj3).intValue();
                    return AdminPagesKt.farmSettingsPage(flag1, identity, flag2, state1, state2, state3, scope, state4, state5, state6, state7, state8, state9, state10, state11, CardScope, composer, intValue);
                }
            // Only the two constructors set index, to 0 or 1, so this branch is reached only from
            // the second constructor.
            default:
                {
                    Date date = (Date) first;
                    List list = (List) second;
                    FarmStore farmStore = (FarmStore) store;
                    WeekendDuty weekendDuty = (WeekendDuty) this.weekendDuty;
                    String str = (String) label;
                    ArrayList arrayList = (ArrayList) selectedDays;
                    List list2 = (List) events;
                    SimpleDateFormat simpleDateFormat = (SimpleDateFormat) dateFormat;
                    i1.z_2 CardScope = (i1.z_2) obj;
                    i2.p_2 composer = (i2.p_2) obj2;
                    int intValue = ((Integer) obj3).intValue();
                    return CalendarScreenKt.dayCard(date, list, farmStore, weekendDuty, flag1, str, arrayList, list2, flag2, state1, simpleDateFormat, state2, state3, state4, state5, CardScope, composer, intValue);
                }
        }
    }
}
