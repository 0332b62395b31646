/*
 * Holds an integer selector and two captured objects. When invoked with two more arguments, it
 * forwards all four to the screen function the selector names and returns that function's result
 * unchanged. The captured pair always come before the call arguments in the forwarded list.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.StallNote;

/** Dispatches invoke() to one of 5 lambda bodies chosen by {@code kind}. */
public final class BiArgDispatcher implements cc.e_2 {
    /**
     * Values 0 through 3 pick the matching case. Any other value, such as 4 or -1, falls through
     * to fieldWithAction.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public BiArgDispatcher(int kind, Object first, Object second) {
        this.kind = kind; this.first = first; this.second = second;
    }

    /**
     * Each branch casts its inputs to the types its target takes, so a mismatched capture or
     * argument raises ClassCastException when invoked, not when constructed.
     */
    @Override public final Object invoke(Object x0, Object x1) {
        switch (kind) {
            // Both captured values are cast to the same type here, and the second call argument
            // must be a Float, unlike the Integer the other branches expect.
            case 0: return AlarmCountdownKt$SwipeToCancel$3$3$1.onDrag((i2.b1_2) first, (i2.b1_2) second, (q3.u_2) x0, (Float) x1);
            case 1: return HomeScreenKt.noteBoardPlace((FarmStore) first, (StallNote) second, (Double) x0, (Double) x1);
            case 2: return HorseCalendarKt.stallPopupContent((cc.a_2) first, (cc.f_2) second, (i2.p_2) x0, (Integer) x1);
            case 3: return LoginScreenKt.showConfirmDialog((cc.a_2) first, (i2.e1_2) second, (i2.p_2) x0, (Integer) x1);
            default: return LoginScreenKt.fieldWithAction((java.lang.String) first, (cc.a_2) second, (i2.p_2) x0, (Integer) x1);
        }
    }
}
