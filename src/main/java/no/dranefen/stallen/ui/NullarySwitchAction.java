/*
 * Zero-argument action that, depending on kind, calls one of seventeen handlers across the admin,
 * calendar, chat, share, horse, login, onboarding, ride and sheet screens with four captured
 * objects. The fields carry no fixed meaning: each constructor routes its parameters into first
 * through fourth in its own order. invoke then reads them back in the order and types its case
 * expects. A caller must therefore pair a kind with a constructor whose slot layout matches that
 * case; a mismatch surfaces only as a ClassCastException when the action runs.
 */
package no.dranefen.stallen.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import i2.c1_2;

import java.util.List;

import no.dranefen.stallen.ChatMessage;
import no.dranefen.stallen.ChatScope;
import no.dranefen.stallen.FarmChoice;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.RideRecorder;
import no.dranefen.stallen.WeekendDuty;

public final class NullarySwitchAction implements cc.a_2 {
    // selects which lambda body invoke() runs
    public final int kind;
    /**
     * Generic slots. For example, kind 1 expects a FarmStore in first, a Meal in fourth and
     * i2.e1_2 values in third and second.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Fixed to kind 7; it stores bitmap, callback, state and flag in the same slot order chatImage
     * reads them.
     */
    public NullarySwitchAction(Bitmap bitmap, cc.c_2 callback, i2.e1_2 state, c1_2 flag) {
        this.kind = 7;
        this.first = bitmap;
        this.second = callback;
        this.third = state;
        this.fourth = flag;
    }

    /**
     * Fixed to kind 6. Parameters are stored out of order (text to first, store to second,
     * callback to third, message to fourth), so that messageRowAction receives them as callback,
     * store, message, text.
     */
    public NullarySwitchAction(cc.c_2 callback, FarmStore store, ChatMessage message, String text) {
        this.kind = 6;
        this.third = callback;
        this.second = store;
        this.fourth = message;
        this.first = text;
    }

    /**
     * Types both third and second as i2.e1_2, matching cases such as 1, 4 and 11 that cast both of
     * those slots to it.
     */
    public NullarySwitchAction(Object first, Object fourth, i2.e1_2 third, i2.e1_2 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.fourth = fourth;
        this.third = third;
        this.second = second;
    }

    /**
     * Only third is typed; the other slots are filled in parameter order first, second, fourth.
     */
    public NullarySwitchAction(Object first, Object second, Object fourth, i2.e1_2 third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
    }

    /**
     * Fully untyped, and its parameter order is first, third, second, fourth, so a caller passing
     * values in field order would swap second and third.
     */
    public NullarySwitchAction(Object first, Object third, Object second, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * Takes second before first and types first as String, matching cases such as 2, 3, 5 and 10
     * that read a String from first and a FarmStore from second.
     */
    public NullarySwitchAction(Object second, String first, Object fourth, i2.e1_2 third, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.fourth = fourth;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 reads first as a String and passes it last, after the three i2.e1_2 slots
                // taken as third, second, fourth.
                String text = ((String) this.first);
                return AdminPagesKt.standingEditorAction(((i2.e1_2) this.third), ((i2.e1_2) this.second), ((i2.e1_2) this.fourth), text);
            case 1:
                return CalendarScreenKt.putOutMealSave(((FarmStore) this.first), ((Meal) this.fourth), ((i2.e1_2) this.third), ((i2.e1_2) this.second));
            case 2:
                return CalendarScreenKt.dayCardWeekendAction(((FarmStore) this.second), ((String) this.first), ((WeekendDuty) this.fourth), ((i2.e1_2) this.third));
            case 3:
                return CalendarScreenKt.dayCardApply(((FarmStore) this.second), ((String) this.first), ((Meal) this.fourth), ((i2.e1_2) this.third));
            case 4:
                return CalendarScreenKt.helpMealAction(((Meal) this.first), ((List) this.fourth), ((i2.e1_2) this.third), ((i2.e1_2) this.second));
            case 5:
                return CalendarScreenKt.saveDayList(((FarmStore) this.second), ((String) this.first), ((List) this.fourth), ((i2.e1_2) this.third));
            case 6:
                return ChatScreenKt.messageRowAction(((cc.c_2) this.third), ((FarmStore) this.second), ((ChatMessage) this.fourth), ((String) this.first));
            case 7:
                return ChatScreenKt.chatImage(((Bitmap) this.first), ((cc.c_2) this.second), ((i2.e1_2) this.third), ((c1_2) this.fourth));
            case 8:
                return ChatScreenKt.chatScreenAction(((FarmStore) this.first), ((ChatScope) this.second), ((nc.v_2) this.fourth), ((i2.e1_2) this.third));
            case 9:
                return EquipeShareKt.onShareClick(((nc.v_2) this.first), ((i2.e1_2) this.third), ((g3.c_2) this.second), ((Context) this.fourth));
            case 10:
                return HorseCardKt.confirmStopHelping(((String) this.first), ((FarmStore) this.second), ((FarmUser) this.fourth), ((i2.e1_2) this.third));
            case 11:
                return LoginScreenKt.selectFarmChoice(((FarmStore) this.first), ((FarmChoice) this.fourth), ((i2.e1_2) this.third), ((i2.e1_2) this.second));
            case 12:
                return OnboardingKt.NotifyStep2(((Context) this.first), ((d.k_2) this.third), ((cc.c_2) this.second), ((d.k_2) this.fourth));
            case 13:
                return OnboardingKt.applyKvMatch(((cc.c_2) this.first), ((KVMatch) this.second), ((cc.c_2) this.fourth), ((i2.e1_2) this.third));
            case 14:
                return OnboardingKt.onboardingPrefsAction(((SharedPreferences) this.second), ((String) this.first), ((FarmStore) this.fourth), ((i2.e1_2) this.third));
            case 15:
                return RideViewsKt.rideStartPopupAction(((nc.v_2) this.first), ((RideRecorder) this.second), ((FarmUser) this.fourth), ((i2.e1_2) this.third));
            // Kind 16 and any unmatched value end here, casting first to cc.a_2 and the other
            // three slots to i2.e1_2.
            default:
                return SheetsKt.onAlarmSoundsAction(((cc.a_2) this.first), ((i2.e1_2) this.third), ((i2.e1_2) this.second), ((i2.e1_2) this.fourth));
        }
    }
}
