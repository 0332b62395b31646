/*
 * Captures a FarmStore and, on invoke(obj), passes it with the single argument to one of fourteen
 * handlers picked by the index, returning that handler's result. How obj is read depends on the
 * index: DutyCell for 0 to 2, BookingEvent for 3, String for 4 to 6, 11 and the default, an
 * unboxed Boolean for 7 to 10, and i2.k0_2 for 12.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.BookingEvent;
import no.dranefen.stallen.DutyCell;
import no.dranefen.stallen.FarmStore;

public final class DutyCellLambda implements cc.c_2 {
    public final int index;
    public final FarmStore store;

    public DutyCellLambda(FarmStore farmStore, int i) {
        this.index = i;
        this.store = farmStore;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (index) {
            case 0:
                return CalendarScreenKt.dutyCellLabel(this.store, (DutyCell) obj);
            case 1:
                return CalendarScreenKt.dutyCellSortKey(this.store, (DutyCell) obj);
            case 2:
                return CalendarScreenKt.dutySortKey(this.store, (DutyCell) obj);
            case 3:
                return HomeScreenKt.homeScreenBooking(this.store, (BookingEvent) obj);
            case 4:
                return LoginScreenKt.onStoreChanged(this.store, (String) obj);
            case 5:
                return LoginScreenKt.selectFarm(this.store, (String) obj);
            case 6:
                return LoginScreenKt.onPhoneEntered(this.store, (String) obj);
            case 7:
                {
                    // Cases 7 to 10 unbox the argument, so a null Boolean throws
                    // NullPointerException here, whereas the String and object cases pass null
                    // through.
                    boolean boolValue = ((Boolean) obj).booleanValue();
                    return NotificationSettingsKt.saveFrostWarning(this.store, boolValue);
                }
            case 8:
                {
                    boolean boolValue = ((Boolean) obj).booleanValue();
                    return NotificationSettingsKt.saveWindWarning(this.store, boolValue);
                }
            case 9:
                {
                    boolean boolValue = ((Boolean) obj).booleanValue();
                    return NotificationSettingsKt.saveRainWarning(this.store, boolValue);
                }
            case 10:
                {
                    boolean boolValue = ((Boolean) obj).booleanValue();
                    return NotificationSettingsKt.saveHeatWarning(this.store, boolValue);
                }
            case 11:
                return PhoneFieldKt.onRegionChanged(this.store, (String) obj);
            case 12:
                return PostsKt.inboxDisposable(this.store, (i2.k0_2) obj);
            // Index 13 and any value outside 0 to 12 reach updateAlarmCountdown, with the argument
            // cast to String.
            default:
                return ScaffoldKt.updateAlarmCountdown(this.store, (String) obj);
        }
    }
}
