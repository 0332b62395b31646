/*
 * Captures twelve values for one of two content functions and forwards them with the three
 * invocation arguments. Several fields are shared between the two layouts and typed Object, so
 * their contents differ by kind and are cast back in invoke. The constructor overload, not a
 * parameter, picks kind.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.TrainingEntry;

/**
 * Three-argument composable lambda that forwards its captured values and its own
 * arguments to the calendar content (kind 0) or the training entry content (kind 1).
 */
public final class TrainingCalendarLambda implements cc.f_2 {

    public final int kind;
    public final FarmStore store;
    public final Object entry;         // nc.v_2 (kind 0) or TrainingEntry (kind 1)
    public final Object list;          // List (kind 0) or GaitAnalysis (kind 1)
    public final cc.a_2 callback;
    public final Object list1;         // List (kind 0) or FarmUser (kind 1)
    public final i2.e1_2 state1;
    public final i2.e1_2 state2;
    public final i2.e1_2 state3;
    public final Object label;         // i2.e1_2 (kind 0) or String (kind 1)
    public final i2.e1_2 flag;
    public final i2.c3_2 rowState;
    public final Object hint;          // i2.e1_2 (kind 0) or String (kind 1)

    public TrainingCalendarLambda(FarmStore store, nc.v_2 scope, List monthEntries,
            cc.a_2 callback, List monthNames,
            i2.e1_2 state1, i2.e1_2 state2, i2.e1_2 state3,
            i2.e1_2 label, i2.e1_2 flag, i2.e1_2 rowState, i2.e1_2 hint) {
        // Keeps the parameter order in the fields, so every captured value lines up with the
        // argument order of calendarContent.
        this.kind = 0;
        this.store = store;
        this.entry = scope;
        this.list = monthEntries;
        this.callback = callback;
        this.list1 = monthNames;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.label = label;
        this.flag = flag;
        this.rowState = rowState;
        this.hint = hint;
    }

    public TrainingCalendarLambda(TrainingEntry entry, GaitAnalysis list, FarmStore store, FarmUser list1,
            cc.a_2 callback, String label, i2.e1_2 state1, i2.e1_2 state2,
            i2.c1_2 flag, i2.c3_2 rowState, String hint, i2.e1_2 state3) {
        // Fields are filled in this overload's parameter order. Flag receives an i2.c1_2, and
        // label and hint receive Strings, which are the types the kind 1 branch casts them back
        // to.
        this.kind = 1;
        this.entry = entry;
        this.list = list;
        this.store = store;
        this.list1 = list1;
        this.callback = callback;
        this.label = label;
        this.state1 = state1;
        this.state2 = state2;
        this.flag = flag;
        this.rowState = rowState;
        this.hint = hint;
        this.state3 = state3;
    }

    @Override
    public Object invoke(Object p0, Object p1, Object p2) {
        // For both kinds, the first invocation argument is cast to i1.z_2, the second to i2.p_2,
        // and the third is unboxed. All three go after the captured values.
        i1.z_2 c = (i1.z_2) p0;
        i2.p_2 comp = (i2.p_2) p1;
        int it = ((Integer) p2).intValue();
        switch (kind) {
            case 0: return CalendarScreenKt.calendarContent(store, (nc.v_2) entry, (List) list, callback, (List) list1,
                    state1, state2, state3, (i2.e1_2) label, flag, (i2.e1_2) rowState, (i2.e1_2) hint, c, comp, it);
            // Argument order follows the kind 1 constructor rather than the field order: entry and
            // list come before store, and state3 goes last, after hint.
            default: return TrainingSectionKt.trainingEntryContent((TrainingEntry) entry, (GaitAnalysis) list, store,
                    (FarmUser) list1, callback, (String) label,
                    state1, state2, (i2.c1_2) flag, rowState, (String) hint, state3, c, comp, it);
        }
    }
}
