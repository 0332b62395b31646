/*
 * Turns a click or toggle handler into a no-argument function. The MutableFlag and ComposeState it
 * captures go to the handler selected by kind, in the onboarding, horse, duty or admin screens.
 * Every branch passes them as source then state. Nothing is computed here: invoke returns whatever
 * the chosen handler returns.
 */
package no.dranefen.stallen.ui;

import functions.ComposableFunction2;
import runtime.ComposeState;
import runtime.MutableFlag;

/** Click/toggle action lambda; {@code kind} picks the screen handler. */
public final class DeferredStateLambda implements ComposableFunction2 {
    /**
     * Values 0 to 28 each name one handler; anything else, such as 29 or a negative number, runs
     * TrainingSectionKt.onboardingTipStep through the default branch.
     */
    public final int kind;
    public final ComposeState state;
    public final MutableFlag source;

    /**
     * Takes source before state. The next constructor takes them in the other order, and both fill
     * the same fields, so the object is the same whichever order the caller used.
     */
    public DeferredStateLambda(MutableFlag source, ComposeState state, int kind) {
        this.kind = kind;
        this.source = source;
        this.state = state;
    }

    /**
     * Same as the constructor above with the parameters swapped; invoke still passes source first.
     */
    public DeferredStateLambda(ComposeState state, MutableFlag source, int kind) {
        this.kind = kind;
        this.state = state;
        this.source = source;
    }

    /**
     * The switch lists its default first, but Java matches the numbered cases before falling back
     * to it, so placement does not change which handler runs.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            default:
                return TrainingSectionKt.onboardingTipStep(source, state);
            case 28:
                return OnboardingKt.onboardingFinalStep(source, state);
            case 27:
                return OnboardingKt.onboardingSetupStep(source, state);
            case 26:
                return OnboardingKt.onboardingSummaryStep(source, state);
            case 25:
                return OnboardingKt.onboardingNoteStep(source, state);
            case 24:
                return OnboardingKt.onboardingIntroStep(source, state);
            case 23:
                return OnboardingKt.ownerGuideStep50(source, state);
            case 22:
                return OnboardingKt.ownerGuideStep43(source, state);
            case 21:
                return OnboardingKt.ownerGuideStepNine(source, state);
            case 20:
                return OnboardingKt.ownerGuideAltSix(source, state);
            case 19:
                return OnboardingKt.ownerGuideStepSix(source, state);
            case 18:
                return OnboardingKt.ownerGuideStepFive(source, state);
            case 17:
                return OnboardingKt.ownerGuideItem(source, state);
            case 16:
                return OnboardingKt.ownerGuideOne(source, state);
            case 15:
                return OnboardingKt.riderWelcomeStep32(source, state);
            case 14:
                return OnboardingKt.riderWelcomeStep29(source, state);
            case 13:
                return OnboardingKt.riderWelcomeStep47(source, state);
            case 12:
                return OnboardingKt.riderWelcomeStep43(source, state);
            case 11:
                return OnboardingKt.riderWelcomeNext(source, state);
            case 10:
                return OnboardingKt.riderWelcomeStep41(source, state);
            case 9:
                return OnboardingKt.riderWelcomeItem(source, state);
            case 8:
                return OnboardingKt.riderWelcome(source, state);
            case 7:
                return MinHestScreenKt.minHestStatLine(source, state);
            case 6:
                return MinHestScreenKt.minHestStatRow(source, state);
            case 5:
                return HorseCalendarKt.horseCalendarCardDateRow(source, state);
            case 4:
                return FlisKt.horseCalendarCardLine(source, state);
            case 3:
                return DutyFormsKt.hayAreaChange(source, state);
            case 2:
                return DutyFormsKt.waterRefillBtn(source, state);
            case 1:
                return DutiesScreenKt.bindJournalEntry(source, state);
            case 0:
                return AdminRegisterKt.onLedgerRetry(source, state);
        }
    }
}
