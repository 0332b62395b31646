/*
 * Forwards one value from a UI callback to one of 30 calendar, chat, confirm, duty, event, map,
 * feedback, flis, hester and horse-calendar functions, picking the target by the kind fixed at
 * construction. The stored ComposeState goes with every call. The value is cast to the type its
 * target takes: String, Boolean, Date, MapPoint, Integer or Board. A value of the wrong type for
 * the kind throws ClassCastException before the target runs.
 */
package no.dranefen.stallen.ui;

import java.util.Date;

import i2.ComposeState;
import cc.UnaryFunction;
import t4.MapPoint;

public final class ScreenActionDispatcher implements UnaryFunction {

    // Selects which screen function the value is forwarded to.
    public final int kind;
    public final ComposeState state;

    public ScreenActionDispatcher(int kind, ComposeState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 28 each name one target. Any other int, negative or above 28, falls to
        // onEntryFlagChange, so kind 29 and kind 99 behave the same.
        switch (kind) {
            case 0:
                return CalendarScreenKt.onCalendarDateSelected(state, (Date) obj);
            case 1:
                return ChatScreenKt.chatTextInput(state, (String) obj);
            case 2:
                return ConfirmPopupKt.setConfirmText(state, (String) obj);
            case 3:
                return DutyFormsKt.setSelectedDay(state, (String) obj);
            case 4:
                return DutyFormsKt.setEventNote(state, (String) obj);
            case 5:
                // The Boolean kinds (5, 6 and every kind that reaches the default branch) throw
                // NullPointerException when unboxing null.
                return EventViewsKt.eventFlagToggle(state, ((Boolean) obj).booleanValue());
            case 6:
                return EventViewsKt.eventToggleSecondary(state, ((Boolean) obj).booleanValue());
            case 7:
                return EventViewsKt.eventTextAction(state, (String) obj);
            case 8:
                return EventViewsKt.eventNameAction(state, (String) obj);
            case 9:
                return EventViewsKt.eventNoteAction(state, (String) obj);
            case 10:
                return FarmMapScreenKt.mapPointAction(state, (MapPoint) obj);
            case 11:
                return FarmMapScreenKt.mapSelectAction(state, (MapPoint) obj);
            case 12:
                return FeedbackKt.onMessageChanged(state, (String) obj);
            case 13:
                return FlisKt.updateFlisNote(state, (String) obj);
            case 14:
                return FlisKt.flisAdminField(state, (String) obj);
            case 15:
                return FlisKt.flisAdminAmountChanged(state, (String) obj);
            case 16:
                return FlisKt.flisAdminStoreSelected(state, (String) obj);
            case 17:
                return FlisKt.flisCardText(state, (String) obj);
            case 18:
                // Kinds 18 and 19 pass the Integer first and the state second, the reverse of
                // every other branch. The Integer is cast but not unboxed in this code.
                return HesterScreenKt.feedBoardRow((Integer) obj, state);
            case 19:
                return HesterScreenKt.feedBoardIndexAction((Integer) obj, state);
            case 20:
                // Kinds 20 and 21 both take a Board, just as kinds 10 and 11 both take a MapPoint.
                return HesterScreenKt.hesterBoardPicked(state, (Board) obj);
            case 21:
                return HesterScreenKt.hesterScreenBoard(state, (Board) obj);
            case 22:
                return HesterScreenKt.hesterTextAction(state, (String) obj);
            case 23:
                return HesterScreenKt.carePopupTitle(state, (String) obj);
            case 24:
                return HorseCalendarKt.calEntryFormFieldRow(state, (String) obj);
            case 25:
                return HorseCalendarKt.calEntryFormLabel(state, (String) obj);
            case 26:
                return HorseCalendarKt.calEntryFormNoteField(state, (String) obj);
            case 27:
                return HorseCalendarKt.calEntryFormCheck(state, (String) obj);
            case 28:
                return HorseCalendarKt.onEntryTextChange(state, (String) obj);
            default:
                return HorseCalendarKt.onEntryFlagChange(state, ((Boolean) obj).booleanValue());
        }
    }
}
