/*
 * Uses the same dispatch scheme as ScreenFactoryCall, but over a second set of thirty targets from
 * OnboardingKt to StockScreenKt. A Function0 is stored with a case number and passed, not called,
 * to the chosen function when invoke runs. Both classes use case numbers 0 to 29, so a number only
 * has meaning together with the class it was given to.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;

/**
 * Shared lambda for several screens; caseIndex picks which screen function
 * runs with the captured action.
 */
public final class ScreenStateCall implements Function0 {
    /**
     * Fixed at construction, so changing the order of the cases below changes behaviour for every
     * caller that stored an existing number.
     */
    public final int caseIndex;
    public final Function0 action;

    public ScreenStateCall(Function0 action, int caseIndex) {
        this.caseIndex = caseIndex;
        this.action = action;
    }

    @Override
    public Object invoke() {
        // Explicit cases run from 0 to 28. 29 and any other unmatched value, negatives included,
        // reach StockScreenKt.onBarnCardTap.
        switch (caseIndex) {
            case 0:
                return OnboardingKt.guideShellAction(action);
            case 1:
                return OnboardingKt.stepButton(action);
            case 2:
                return OnboardingKt.statePlateStep(action);
            case 3:
                return PhoneFieldKt.invokeCloseAction(action);
            case 4:
                return PhoneFieldKt.onResendClick(action);
            case 5:
                return RideViewsKt.endPopupDismiss(action);
            case 6:
                return RideViewsKt.rideEndPopupAction(action);
            case 7:
                return RideViewsKt.endPopupConfirm(action);
            case 8:
                return RideViewsKt.settingsLinkClick(action);
            case 9:
                return RideViewsKt.locationExplainConfirm(action);
            case 10:
                return RideViewsKt.locationExplainConfirm2(action);
            case 11:
                return RideViewsKt.barButton(action);
            case 12:
                return ScaffoldKt.pressAlarmChip(action);
            case 13:
                return ScaffoldKt.runOptionalAction(action);
            case 14:
                // ScaffoldKt.tickAndInvoke is a different function from the tickAndInvoke targets
                // in ScreenFactoryCall, which are in DutyFormsKt and HayViewsKt.
                return ScaffoldKt.tickAndInvoke(action);
            case 15:
                return SheetsKt.profileCardAction5(action);
            case 16:
                return SheetsKt.profileCardAction6(action);
            case 17:
                return SheetsKt.stallenSheetAction(action);
            case 18:
                return SheetsKt.openAboutLink(action);
            case 19:
                return SheetsKt.settingsCardAction(action);
            case 20:
                return SheetsKt.settingsRowIcon(action);
            case 21:
                return StockScreenKt.stockListItem(action);
            case 22:
                return StockScreenKt.statsCardTap(action);
            case 23:
                return StockScreenKt.actionButton(action);
            case 24:
                return StockScreenKt.runSetupAction(action);
            case 25:
                // Same name as OnboardingKt.stepButton at case 1; the class prefix tells them
                // apart.
                return StockScreenKt.stepButton(action);
            case 26:
                return StockScreenKt.flatStep(action);
            case 27:
                return StockScreenKt.roundStep(action);
            case 28:
                return StockScreenKt.setupRow(action);
            default:
                return StockScreenKt.onBarnCardTap(action);
        }
    }
}
