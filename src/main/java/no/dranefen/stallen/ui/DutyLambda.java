/*
 * Binds a store, a text, a callback and an index. On each two-argument invoke() it passes them,
 * with the unpacked arguments, to one of three static popup or content builders picked by kind.
 */
package no.dranefen.stallen.ui;

import cc.e_2;
import cc.a_2;
import i2.p_2;
import no.dranefen.stallen.FarmStore;

public final class DutyLambda implements e_2 {

    public final FarmStore store;
    public final String text;
    public final a_2 callback;
    public final int index;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    public DutyLambda(FarmStore store, String text, a_2 callback, int index, int kind) {
        this.kind = kind;
        this.store = store;
        this.text = text;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxed up front, so a null second argument throws NullPointerException before any
        // builder runs.
        int intValue = ((Integer) obj2).intValue();
        // Kinds 0 and 1 map to their own builders; 2 or any other value reaches
        // rebuildNewEventPopup.
        switch (kind) {
            case 0:{
                return AlarmCountdownKt.alarmCountdownContent(store, text, callback, index, (p_2) obj, intValue);
            }
            case 1:{
                return DutyFormsKt.rebuildSwapRoundPopup(store, text, callback, index, (p_2) obj, intValue);
            }
            default:{
                return DutyFormsKt.rebuildNewEventPopup(store, text, callback, index, (p_2) obj, intValue);
            }
        }
    }
}
