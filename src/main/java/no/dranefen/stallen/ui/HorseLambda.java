/*
 * Binds a row's title, name, f_2 value, flag, callback and index. On invoke() it forwards them,
 * with the two call arguments, to calSwitchRow or farmToggleOf. The two constructors take the same
 * types and differ only in where the f_2 value sits among the strings. That position alone decides
 * the kind.
 */
package no.dranefen.stallen.ui;

import cc.e_2;
import cc.c_2;
import i2.p_2;
import j3.f_2;

public final class HorseLambda implements e_2 {

    public final String title;
    public final String name;
    public final f_2 horse;
    public final boolean flag;
    public final c_2 callback;
    public final int index;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    /**
     * Putting name before the f_2 value selects kind 0, for example new HorseLambda(t, n, h, flag,
     * cb, i).
     */
    public HorseLambda(String title, String name, f_2 horse, boolean flag, c_2 callback, int index) {
        kind = 0;
        this.title = title;
        this.name = name;
        this.horse = horse;
        this.flag = flag;
        this.callback = callback;
        this.index = index;
    }

    /**
     * Putting the f_2 value before name selects kind 1 and hence farmToggleOf.
     */
    public HorseLambda(String title, f_2 horse, String name, boolean flag, c_2 callback, int index) {
        kind = 1;
        this.title = title;
        this.horse = horse;
        this.name = name;
        this.flag = flag;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Integer) obj2).intValue();
        switch (kind) {
            case 0:{
                // Both branches pass title, horse, name in that order, whichever constructor
                // stored them.
                return HorseCalendarKt.calSwitchRow(title, horse, name, flag, callback, index, (p_2) obj, intValue);
            }
            default:{
                return NotificationSettingsKt.farmToggleOf(title, horse, name, flag, callback, index, (p_2) obj, intValue);
            }
        }
    }
}
