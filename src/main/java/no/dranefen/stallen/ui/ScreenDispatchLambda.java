/*
 * Forwards three loosely typed captured values, a captured int and the two invocation arguments to
 * one of eighteen screen functions. The fields are typed Object, so each case casts them to the
 * types its target needs. A value of the wrong type is only caught when invoke runs, as a
 * ClassCastException, not when the object is built.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.Alarm;
import no.dranefen.stallen.ChatMessage;
import no.dranefen.stallen.FarmEvent;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.HorseLog;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.StockKindRow;

/**
 * Two-argument composable lambda that passes three captured values and an int
 * to one of several screen composables, chosen by kind.
 */
public final class ScreenDispatchLambda implements cc.e_2 {

    public final int kind;
    /**
     * Their meaning depends on kind, and the cast in the matching case of invoke is the only
     * record of each slot's type.
     */
    public final Object first, second, third;
    public final int index;

    /**
     * The caller must arrange first, second and third to match the casts of the chosen kind.
     */
    public ScreenDispatchLambda(Object first, Object second, Object third, int index, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.index = index;
    }

    /** Builds the kind 7 lambda; the store goes in first and the board in second. */
    public ScreenDispatchLambda(Board board, FarmStore store, cc.c_2 callback, int index) {
        // The swap gives this overload the same field layout as an object built through the
        // general constructor with kind 7, which is what case 7 relies on.
        this.kind = 7;
        this.second = board;
        this.first = store;
        this.third = callback;
        this.index = index;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        i2.p_2 c = (i2.p_2) p0;
        int it = ((Integer) p1).intValue();
        // Values 0 to 16 pick a named case. A kind of 17 or any value outside that range falls to
        // the default branch, sectionHeader.
        switch (kind) {
            case 0:
                return AdminPagesKt.joinCodeRow((FarmStore) first, (JoinCode) second, (cc.a_2) third, index, c, it);
            case 1:
                return AdminRegisterKt.registerField((FarmStore) first, (String) second, (cc.c_2) third, index, c, it);
            case 2:
                return AlarmBannerKt.alarmBanner((FarmStore) first, (Alarm) second, (cc.a_2) third, index, c, it);
            case 3:
                return CalendarScreenKt.eventRow((FarmEvent) first, (String) second, (cc.a_2) third, index, c, it);
            case 4:
                return ChatScreenKt.messageRow((FarmStore) first, (ChatMessage) second, (cc.a_2) third, index, c, it);
            case 5:
                return DutyFormsKt.dutyForm((FarmStore) first, (CalOpened) second, (cc.a_2) third, index, c, it);
            case 6:
                return HayViewsKt.mealRow((FarmStore) first, (FarmUser) second, (Meal) third, index, c, it);
            // Reads second before first, which undoes the swap made by the kind 7 constructor, so
            // boardView still gets the board first.
            case 7:
                return HesterScreenKt.boardView((Board) second, (FarmStore) first, (cc.c_2) third, index, c, it);
            case 8:
                return HesterScreenKt.userCard((FarmUser) first, (w2.p_2) second, (cc.a_2) third, index, c, it);
            case 9:
                return HorseCalendarKt.optionPicker((List) first, (String) second, (cc.c_2) third, index, c, it);
            case 10:
                return HorseCalendarKt.actionRow((String) first, (String) second, (cc.a_2) third, index, c, it);
            // The third slot is cast to Integer, so for kind 11 it must hold a boxed int.
            case 11:
                return MinHestScreenKt.horseCard((FarmStore) first, (FarmUser) second, (Integer) third, index, c, it);
            case 12:
                return MinHestScreenKt.logCard((FarmStore) first, (FarmUser) second, (HorseLog) third, index, c, it);
            case 13:
                return NotificationSettingsKt.settingText((String) first, (j3.f_2) second, (w2.p_2) third, index, c, it);
            case 14:
                return OnboardingKt.choiceList((Boolean) first, (cc.c_2) second, (List) third, index, c, it);
            case 15:
                return RideViewsKt.infoRow((w2.p_2) first, (String) second, (String) third, index, c, it);
            case 16:
                return StockScreenKt.stockRowCard((FarmStore) first, (StockKindRow) second, (cc.a_2) third, index, c, it);
            default:
                return TrainingSectionKt.sectionHeader((w2.p_2) first, (String) second, (cc.a_2) third, index, c, it);
        }
    }
}
