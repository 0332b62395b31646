/*
 * Stores a selector and three untyped slots. On a no-argument call it casts the slots to the types
 * the chosen screen function expects and calls it. Four constructors fill the slots in different
 * orders, so each kind works only when built through a constructor whose layout matches the casts
 * in its branch. Branches often read third or second before first.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import i2.c1_2;

import no.dranefen.stallen.AlarmOutbox;
import no.dranefen.stallen.BookingEvent;
import no.dranefen.stallen.ChatMessage;
import no.dranefen.stallen.DutyOverride;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.FlisUnbilled;
import no.dranefen.stallen.JournalReport;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.Post;

/** Dispatches invoke() to one of 28 lambda bodies chosen by {@code kind}. */
public final class MultiActionThunk implements cc.a_2 {
    /**
     * Values 0 through 26 have their own cases; 27 and any other value, including negatives, reach
     * openEditPost.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Puts value in second, state in third and store in first. Kind 5 reads this layout as
     * planSloddSheetAction(second, third, first).
     */
    public MultiActionThunk(Object value, i2.e1_2 state, FarmStore store, int kind) {
        this.kind = kind; this.second = value; this.third = state; this.first = store;
    }
    /**
     * Slots are filled exactly as passed. Which constructor runs depends on the static argument
     * types at the call site, so the same four values can land in different slots.
     */
    public MultiActionThunk(Object first, Object second, Object third, int kind) {
        this.kind = kind; this.first = first; this.second = second; this.third = third;
    }
    /**
     * Puts store in first and value in second, the layout kind 8 expects when it calls
     * cancelAlarm(second, first, third).
     */
    public MultiActionThunk(Object value, FarmStore store, Object other, int kind) {
        this.kind = kind; this.second = value; this.first = store; this.third = other;
    }
    /**
     * Unlike the others, this constructor takes kind first. Example: new MultiActionThunk(4, ctx,
     * a, b) sets first=a, second=b and third=ctx, and kind 4 then calls bookingPickerAction(ctx,
     * a, b).
     */
    public MultiActionThunk(int kind, Context ctx, Object value, Object other) {
        this.kind = kind; this.third = ctx; this.first = value; this.second = other;
    }

    @Override public final Object invoke() {
        // Every branch casts its slots, so a slot holding the wrong type throws ClassCastException
        // when invoked, not when built.
        switch (kind) {
            case 0: return AdminPagesKt.joinCodeAdminAction((FarmStore) first, (JoinCode) second, (Context) third);
            case 1: return AlarmCountdownKt$SwipeToCancel$3$3$1.onDragEnd((cc.a_2) first, (i2.b1_2) second, (i2.b1_2) third);
            case 2: return OnboardingKt.invitedPersonStep((InvitedPerson) first, (String) second, (Context) third);
            case 3: return OnboardingKt.peopleStepInvite((Context) third, (InvitedPerson) first, (i2.e1_2) second);
            case 4: return AdminPagesKt.bookingPickerAction((Context) third, (i2.e1_2) first, (i2.e1_2) second);
            case 5: return AdminPagesKt.planSloddSheetAction((cc.a_2) second, (i2.e1_2) third, (FarmStore) first);
            case 6: return AdminRegisterKt.journalReportItem((JournalReport) first, (i2.e1_2) second, (i2.e1_2) third);
            case 7: return AdminRegisterKt.usageSpanRow((UsageSpan) first, (i2.e1_2) second, (c1_2) third);
            case 8: return AlarmCountdownKt.cancelAlarm((AlarmOutbox) second, (FarmStore) first, (cc.a_2) third);
            case 9: return CalendarScreenKt.dutyOverrideAction((DutyOverride) first, (Meal) second, (i2.e1_2) third);
            case 10: return ChatScreenKt.messageRowItem((cc.c_2) first, (cc.c_2) second, (ChatMessage) third);
            case 11: return ChatScreenKt.messageChipAction((FarmStore) first, (ChatMessage) second, (String) third);
            case 12: return DutiesScreenKt.onUpcomingDutyClick((FarmStore) first, (FarmStore.UpcomingDuty) second, (cc.a_2) third);
            case 13: return DutyFormsKt.selectMeal((Meal) first, (i2.e1_2) second, (i2.e1_2) third);
            case 14: return EquipeViewKt.onRetryClick((nc.v_2) second, (i2.e1_2) third, (FarmStore) first);
            case 15: return EventViewsKt.bookingEventDialog((Context) third, (BookingEvent) first, (i2.e1_2) second);
            case 16: return FlisKt.flisUnbilledAction((FlisUnbilled) second, (FarmStore) first, (c1_2) third);
            case 17: return HayViewsKt.giveAllHay((FarmStore) first, (cc.a_2) second, (cc.a_2) third);
            case 18: return HesterScreenKt.carePopupButton((FarmStore) first, (FarmUser) second, (i2.e1_2) third);
            case 19: return HorseCalendarKt.calEntryKindField((CalKind) first, (i2.e1_2) second, (i2.e1_2) third);
            // The String is expected in first, even though calEntryFormPair receives it as its
            // last argument after second and third.
            case 20: return HorseCalendarKt.calEntryFormPair((i2.e1_2) second, (i2.e1_2) third, (String) first);
            case 21: return HorseCalendarKt.entryFormCallback((ob.j) first, (i2.e1_2) second, (i2.e1_2) third);
            case 22: return LoginScreenKt.showRecoveryCode((Context) third, (String) first, (i2.e1_2) second);
            case 23: return LoginScreenKt.copyRecoveryText((Context) third, (String) first, (String) second);
            case 24: return MinHestScreenKt.minHestScreenRowOne((FarmUser) first, (c1_2) second, (i2.e1_2) third);
            case 25: return MuckBoardKt.updateFeedingKey((FarmStore.NextFeeding) second, (i2.e1_2) third, (Meal) first);
            case 26: return PhoneFieldKt.onCountrySelected((cc.c_2) first, (PhoneCountry.Country) second, (i2.e1_2) third);
            default: return PostsKt.openEditPost((Post) first, (i2.e1_2) second, (i2.e1_2) third);
        }
    }
}
