/*
 * Lets one Function0 class stand in for thirty different screen callbacks that each take only a
 * Function0. The constructor stores the action with a case number, and invoke hands the action to
 * the function that number selects and returns its result. The action is not invoked here, only
 * passed on.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;

/**
 * Shared lambda for several screens; caseIndex picks which screen function
 * runs with the captured action.
 */
public final class ScreenFactoryCall implements Function0 {
    /**
     * Callers pass these numbers as plain ints, so inserting, removing or reordering a case shifts
     * the meaning of every later number for existing callers.
     */
    public final int caseIndex;
    public final Function0 action;

    public ScreenFactoryCall(Function0 action, int caseIndex) {
        this.caseIndex = caseIndex;
        this.action = action;
    }

    @Override
    public Object invoke() {
        // Cases are grouped by the Kt class of their target, from DutiesScreenKt to
        // HorseCalendarKt. Cases 0 to 28 are explicit, and 29, like any out-of-range value, runs
        // calHeaderItem.
        switch (caseIndex) {
            case 0:
                return DutiesScreenKt.onNextDutyClick(action);
            case 1:
                // DutyFormsKt.tickAndInvoke and HayViewsKt.tickAndInvoke at case 16 share a name,
                // so the qualifying class decides which runs.
                return DutyFormsKt.tickAndInvoke(action);
            case 2:
                return EquipeViewKt.onHapticAction(action);
            case 3:
                return EventViewsKt.eventTapAction(action);
            case 4:
                return EventViewsKt.eventSheetAction(action);
            case 5:
                return EventViewsKt.eventDaySheetAction(action);
            case 6:
                return EventViewsKt.eventAddAction(action);
            case 7:
                return EventViewsKt.eventRemoveAction(action);
            case 8:
                return FarmMapScreenKt.farmMapTapAction(action);
            case 9:
                return FarmMapScreenKt.farmMapZoomAction(action);
            case 10:
                return FarmMapScreenKt.farmMapPanAction(action);
            case 11:
                return FeedbackKt.onDismiss(action);
            case 12:
                return GardenScreenKt.invokeHorseStripAction(action);
            case 13:
                return HayViewsKt.invokeOnDismiss(action);
            case 14:
                return HayViewsKt.invokeOnClick(action);
            case 15:
                return HayViewsKt.invokeAfterTick(action);
            case 16:
                return HayViewsKt.tickAndInvoke(action);
            case 17:
                return HayViewsKt.invokeAction(action);
            case 18:
                return HesterScreenKt.invokeMealChip(action);
            case 19:
                return HesterScreenKt.stripCellLabel(action);
            case 20:
                return HesterScreenKt.claimDaysChip(action);
            case 21:
                return HesterScreenKt.switchChip(action);
            case 22:
                return HomeScreenKt.subBannerAction(action);
            case 23:
                return HomeScreenKt.homeScreenRowAction(action);
            case 24:
                return HomeScreenKt.todayRow(action);
            case 25:
                return HorseCalendarKt.calAllLinkItem(action);
            case 26:
                return HorseCalendarKt.calLogRowItem(action);
            case 27:
                return HorseCalendarKt.calStepButtonItem(action);
            case 28:
                return HorseCalendarKt.calActionButtonItem(action);
            default:
                return HorseCalendarKt.calHeaderItem(action);
        }
    }
}
