/*
 * Wraps one captured a_2 and, on a no-argument invoke, passes it to one of thirty helper functions
 * chosen by kind. The targets are spread across the calendar, horse card, delete, peek, crop
 * sheet, lesson, login, profile and onboarding screens.
 */
package no.dranefen.stallen.ui;

import cc.a_2;

public final class HorseSectionProvider implements a_2 {
    public final int kind;

    /**
     * This class never calls it; it is handed unchanged to whichever target kind selects.
     */
    public final a_2 inner;

    public HorseSectionProvider(a_2 inner, int kind) {
        this.kind = kind;
        this.inner = inner;
    }

    @Override
    public final Object invoke() {
        // Cases 0 to 28 map one-to-one to targets, and 29 plus any out-of-range value, negative or
        // not, go to invokeGuideShellAction. Kind values are positional, so inserting or
        // reordering a case quietly rebinds every caller that passes a number.
        switch(this.kind) {
            case 0:
                return HorseCalendarKt.calChipItem(this.inner);
            case 1:
                return HorseCalendarKt.stallPopupButton(this.inner);
            case 2:
                return HorseCalendarKt.calMonthArrowItem(this.inner);
            case 3:
                return HorseCalendarKt.calDayCellItem(this.inner);
            case 4:
                // HorseCardKt, HorsePeekKt and LessonViewsKt each have their own tickAndInvoke
                // (kinds 4, 9 and 13). Only the class prefix tells them apart, so check it when
                // moving a case.
                return HorseCardKt.tickAndInvoke(this.inner);
            case 5:
                return HorseDeleteKt.hapticThenInvoke(this.inner);
            case 6:
                return HorseDeleteKt.tapDeleteHorse(this.inner);
            case 7:
                return HorseDeleteKt.runCallback(this.inner);
            case 8:
                return HorsePeekKt.runOnTap(this.inner);
            case 9:
                return HorsePeekKt.tickAndInvoke(this.inner);
            case 10:
                return HorsePeekKt.runOnClose(this.inner);
            case 11:
                return ImageCropSheetKt.invokeWithHaptic(this.inner);
            case 12:
                return LessonViewsKt.cancelPick(this.inner);
            case 13:
                return LessonViewsKt.tickAndInvoke(this.inner);
            case 14:
                return LoginScreenKt.onDismissAction(this.inner);
            case 15:
                return LoginScreenKt.recoveryCodeAction(this.inner);
            case 16:
                return LoginScreenKt.invokeSecondaryClick(this.inner);
            case 17:
                return LoginScreenKt.onClickWithHaptic(this.inner);
            case 18:
                return LoginScreenKt.stableButtonClick(this.inner);
            case 19:
                return LoginScreenKt.onFieldAction(this.inner);
            case 20:
                return MinHestScreenKt.rowPill(this.inner);
            case 21:
                return MinHestScreenKt.bucketEditButton(this.inner);
            case 22:
                return MinHestScreenKt.profileCard(this.inner);
            case 23:
                return MinHestScreenKt.horseHeader2(this.inner);
            case 24:
                return MinHestScreenKt.horseHeader(this.inner);
            case 25:
                return MinHestScreenKt.stepButton(this.inner);
            case 26:
                return OnboardingKt.guideShellClick(this.inner);
            case 27:
                return OnboardingKt.dismissGuideShell(this.inner);
            case 28:
                return OnboardingKt.guideShellCallback(this.inner);
            default:
                return OnboardingKt.invokeGuideShellAction(this.inner);
        }
    }
}
