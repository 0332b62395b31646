/*
 * Adapts one captured callback to a one-argument invoke(Object) by sending the argument to a
 * screen-specific static handler picked by kind. The caller fixes kind and callback at
 * construction. Each invoke() call then casts its argument to the type that handler expects and
 * returns whatever the handler returns.
 */
package no.dranefen.stallen.ui;

import java.util.Date;

import cc.c_2;
import t4.l_2;

public final class BooleanLambda implements c_2 {

    /**
     * Passed unchanged as the first argument to every handler, whatever the kind.
     */
    public final c_2 callback;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    public BooleanLambda(c_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 9 each have their own handler. Kind 10 and any other value, negative
        // included, fall to the default branch and reach sheetToggle.
        switch (kind) {
            case 0:{
                // A null argument throws NullPointerException on unboxing, and a non-Boolean
                // argument throws ClassCastException; the same holds for every Boolean case below.
                return AdminPagesKt.toggleAdminSetting(callback, ((Boolean) obj).booleanValue());
            }
            case 1:{
                return AdminScreenKt.adminToggle(callback, ((Boolean) obj).booleanValue());
            }
            case 2:{
                // Kinds 2, 4, 5 and 6 take a non-Boolean argument. The caller must pass a Date, an
                // l_2 or a String to match the kind it chose.
                return CalendarScreenKt.dateSelected(callback, (Date) obj);
            }
            case 3:{
                return EventViewsKt.eventToggle(callback, ((Boolean) obj).booleanValue());
            }
            case 4:{
                return FarmMapScreenKt.mapPointPicked(callback, (l_2) obj);
            }
            case 5:{
                return HomeScreenKt.homeTextChanged(callback, (String) obj);
            }
            case 6:{
                return HorseCalendarKt.calendarTextChanged(callback, (String) obj);
            }
            case 7:{
                return HorseCalendarKt.calendarToggle(callback, ((Boolean) obj).booleanValue());
            }
            case 8:{
                return HorseWizardKt.wizardToggle(callback, ((Boolean) obj).booleanValue());
            }
            case 9:{
                return NotificationSettingsKt.notificationToggle(callback, ((Boolean) obj).booleanValue());
            }
            default:{
                return SheetsKt.sheetToggle(callback, ((Boolean) obj).booleanValue());
            }
        }
    }
}
