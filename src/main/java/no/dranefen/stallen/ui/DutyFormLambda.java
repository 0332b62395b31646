/*
 * Captures five values and forwards them, with the two invoke() arguments, to one of three static
 * row builders. Two fields are typed Object so that one class can hold either the
 * horse-and-callback pair used by kinds 0 and 1 or the store-and-day-line pair used by the third
 * builder. The constructor that runs decides which pair is stored.
 */
package no.dranefen.stallen.ui;

import cc.e_2;
import cc.a_2;
import i2.p_2;
import j3.f_2;
import no.dranefen.stallen.FarmStore;

public final class DutyFormLambda implements e_2 {

    /**
     * Holds an f_2 from the first constructor or a FarmStore from the second; invoke() casts it
     * back according to kind.
     */
    public final Object subject;
    public final String text;
    public final boolean flag;
    /**
     * Holds an a_2 or a DayLine, mirroring subject.
     */
    public final Object payload;
    public final int index;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    public DutyFormLambda(f_2 horse, String name, boolean flag, a_2 callback, int index, int kind) {
        this.kind = kind;
        this.subject = horse;
        this.text = name;
        this.flag = flag;
        this.payload = callback;
        this.index = index;
    }

    public DutyFormLambda(FarmStore store, DayLine line, boolean flag, String title, int index) {
        // Fixed at 2 so that invoke() reaches the default branch, the only one that casts subject
        // to FarmStore and payload to DayLine.
        kind = 2;
        subject = store;
        payload = line;
        this.flag = flag;
        text = title;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxed before the switch, so a null second argument fails for every kind.
        int intValue = ((Integer) obj2).intValue();
        switch (kind) {
            case 0:{
                return DutyFormsKt.rebuildStepArrow((f_2) subject, text, flag, (a_2) payload, index, (p_2) obj, intValue);
            }
            case 1:{
                return HorseCalendarKt.calMonthArrowRow((f_2) subject, text, flag, (a_2) payload, index, (p_2) obj, intValue);
            }
            default:{
                return HomeScreenKt.dayRow((FarmStore) subject, (DayLine) payload, flag, text, index, (p_2) obj, intValue);
            }
        }
    }
}
