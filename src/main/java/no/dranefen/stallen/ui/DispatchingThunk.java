/*
 * Turns a pair of captured values into a no-argument callback for thirty UI actions across the
 * booking, chat, alarm, calendar, horse and home screens. One constructor takes kind explicitly,
 * and the other fixes it at 4 for the context-based booking action. invoke switches on kind, casts
 * first and second to the types the chosen handler takes, and returns its result. If kind and the
 * stored value types don't match, this shows up only then, as a ClassCastException.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import coroutines.CoroutineScope;

import java.util.Calendar;
import java.util.List;

import layout.CardScope;
import layout.RowScope;

import no.dranefen.stallen.Alarm;
import no.dranefen.stallen.AlarmOutbox;
import no.dranefen.stallen.AreaInfo;
import no.dranefen.stallen.BookingEvent;
import no.dranefen.stallen.CareItem;
import no.dranefen.stallen.Channel;
import no.dranefen.stallen.ChatScope;
import no.dranefen.stallen.FarmCheck;
import no.dranefen.stallen.FarmEvent;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FeedItem;
import no.dranefen.stallen.FlisExtra;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.MovementRow;
import no.dranefen.stallen.StallNote;
import no.dranefen.stallen.UsageTotal;

import runtime.ComposeState;

// Zero-argument callback that passes its two captured values to the handler chosen by kind.
public final class DispatchingThunk implements functions.ComposableFunction2 {

    /**
     * Handler selector. Values 0 to 28 name specific actions, and any other value reaches
     * onDatePicked in the default branch.
     */
    public final int kind;
    /**
     * Stored as Object so that one class can hold the values of every handler. The right type
     * depends entirely on kind.
     */
    public final Object first;
    public final Object second;

    /**
     * Accepts any kind and any values without checking them, so callers must pair them correctly:
     * kind 5, for example, needs a Channel first and a ComposeState second.
     */
    public DispatchingThunk(int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Shorthand for kind 4, equivalent to new DispatchingThunk(4, context, state), which invoke
     * routes to bookingContextAction.
     */
    public DispatchingThunk(Context context, ComposeState state) {
        this.kind = 4;
        this.second = state;
        this.first = context;
    }

    @Override
    public Object invoke() {
        // Worked example: kind 13 built with a FarmStore and then an AlarmOutbox calls
        // escalateAlarm(store, outbox). Passing the two the other way round fails at the casts.
        switch (kind) {
            case 0: {
                return AdminPagesKt.bookingPendingEntry((PendingEntry) first, (ComposeState) second);
            }
            case 1: {
                return ChatScreenKt.chatModeSwitch((functions.UnaryFunction) first, (ChatMode) second);
            }
            case 2: {
                return HomeScreenKt.dayRowSimple((DayLine) first, (FarmStore) second);
            }
            case 3: {
                return MinHestScreenKt.bucketDraftAction((RecipeDraft) first, (CustomDraft) second);
            }
            case 4: {
                return AdminPagesKt.bookingContextAction((Context) first, (ComposeState) second);
            }
            case 5: {
                return AdminPagesKt.channelRow((Channel) first, (ComposeState) second);
            }
            case 6: {
                return AdminPagesKt.areaRowAction((AreaInfo) first, (ComposeState) second);
            }
            case 7: {
                return AdminPagesKt.feedItemsAdminRow((FeedItem) first, (ComposeState) second);
            }
            case 8: {
                return AdminRegisterKt.usageBodyAction((UsageTotal) first, (ComposeState) second);
            }
            case 9: {
                return AdminRegisterKt.onRowTapped((MovementRow) first, (ComposeState) second);
            }
            case 10: {
                return AdminRegisterKt.internalControlCheck((FarmCheck) first, (ComposeState) second);
            }
            case 11: {
                // Here first is a CardScope and second the Context, the reverse of case 4, where
                // the Context comes first.
                return AlarmBannerKt.dialEmergency((CardScope) first, (Context) second);
            }
            case 12: {
                return AlarmBannerKt.tapAlarmItem((functions.UnaryFunction) first, (Alarm) second);
            }
            case 13: {
                return AlarmCountdownKt.escalateAlarm((FarmStore) first, (AlarmOutbox) second);
            }
            case 14: {
                return CalendarScreenKt.dayCellClick((functions.UnaryFunction) first, (Calendar) second);
            }
            case 15: {
                return CalendarScreenKt.eventAction((FarmEvent) first, (ComposeState) second);
            }
            case 16: {
                return ChatScreenKt.directChatClick((functions.UnaryFunction) first, (ChatScope.Direct) second);
            }
            case 17: {
                return ChatScreenKt.channelChatClick((functions.UnaryFunction) first, (ChatScope.Channel) second);
            }
            case 18: {
                return ChatScreenKt.chatChannelItem((FarmStore) first, (Channel) second);
            }
            case 19: {
                return DutiesScreenKt.onDutyTabClick((functions.UnaryFunction) first, (DutyTab) second);
            }
            case 20: {
                return EquipeViewKt.onRefreshClick((CoroutineScope) first, (FarmStore) second);
            }
            case 21: {
                return EquipeViewKt.openEquipeSite((RowScope) first, (Context) second);
            }
            case 22: {
                // first is cast to a raw List, so the types of its elements are not checked at
                // this point.
                return EquipeViewKt.selectFirstResult((List) first, (ComposeState) second);
            }
            case 23: {
                return EventViewsKt.bookingEventAddToCalendar((BookingEvent) first, (Context) second);
            }
            case 24: {
                return EventViewsKt.bookingEventTap((functions.UnaryFunction) first, (BookingEvent) second);
            }
            case 25: {
                return FlisKt.flisCardExtraAction((FarmStore) first, (FlisExtra) second);
            }
            case 26: {
                return HesterScreenKt.selectCareItem((CareItem) first, (ComposeState) second);
            }
            case 27: {
                return HesterScreenKt.feedBoardMealAction((functions.UnaryFunction) first, (Meal) second);
            }
            case 28: {
                return HomeScreenKt.selectNote((StallNote) first, (ComposeState) second);
            }
            // Taken for kind 29 and for any kind not listed above, including negative values.
            default: {
                return HorseCalendarKt.onDatePicked((functions.UnaryFunction) first, (ComposeState) second);
            }
        }
    }

}
