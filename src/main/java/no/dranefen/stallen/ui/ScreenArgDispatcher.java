/*
 * Routes one invoke argument, together with one captured e1_2, to one of thirty setters and
 * handlers chosen by kind. The targets cover the horse profile, emergency card, muck board,
 * onboarding, phone field and post draft screens.
 */
package no.dranefen.stallen.ui;

import focus.b0_2;

import i2.e1_2;

import cc.c_2;

import no.dranefen.stallen.HorseLog;

public final class ScreenArgDispatcher implements c_2 {
    public final int kind;

    public final e1_2 state;

    /**
     * Takes kind first and state second, the reverse of AdminToggleLambda or PreferencesLambda, so
     * swapped arguments will not compile only when the types differ.
     */
    public ScreenArgDispatcher(int kind, e1_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object var1) {
        // Each kind expects its own argument type. Most expect a String; 14 expects a HorseLog, 15
        // to 17 an Integer, 18 a KVMatch, 19 and 24 a Boolean, and 26 a b0_2. A wrong type throws
        // ClassCastException, but these casts do not unbox, so a null argument reaches the target
        // as null.
        switch(this.kind) {
            case 0:
                return MinHestScreenKt.horseProfileTitleRow(this.state, (String)var1);
            case 1:
               return MinHestScreenKt.horseProfileTextRow(this.state, (String)var1);
            case 2:
                return MinHestScreenKt.horseProfileSheetTitle(this.state, (String)var1);
            case 3:
                return MinHestScreenKt.horseProfileNoteRow(this.state, (String)var1);
            case 4:
                return MinHestScreenKt.horseProfileSheetRow(this.state, (String)var1);
            case 5:
                return MinHestScreenKt.updateName(this.state, (String)var1);
            case 6:
                return MinHestScreenKt.horseProfileSheetField(this.state, (String)var1);
            case 7:
                return MinHestScreenKt.horseProfileSheetAction(this.state, (String)var1);
            case 8:
                return MinHestScreenKt.setEmergencyText(this.state, (String)var1);
            case 9:
                return MinHestScreenKt.emergencyCardField(this.state, (String)var1);
            case 10:
                return MinHestScreenKt.bucketSheetAction(this.state, (String)var1);
            case 11:
                return MinHestScreenKt.emergencyCardAction(this.state, (String)var1);
            case 12:
                return MinHestScreenKt.emergencySheetField(this.state, (String)var1);
            case 13:
                return MinHestScreenKt.emergencyCardSheetAction(this.state, (String)var1);
            case 14:
                return MinHestScreenKt.setHorseLog(this.state, (HorseLog)var1);
            case 15:
               // The three muck board setters take the value first and the state second, unlike
               // every other branch here.
               return MuckBoardKt.setPendingCount((Integer)var1, this.state);
            case 16:
                return MuckBoardKt.setMuckCount((Integer)var1, this.state);
            case 17:
                return MuckBoardKt.setRoundCount((Integer)var1, this.state);
            case 18:
                return OnboardingKt.ownerGuideMatchStep37(this.state, (KVMatch)var1);
            case 19:
                return OnboardingKt.updateToggle(this.state, (Boolean)var1);
            case 20:
                return OnboardingKt.peopleStep18(this.state, (String)var1);
            case 21:
                return OnboardingKt.updateText(this.state, (String)var1);
            case 22:
                return OnboardingKt.peopleStepSelect(this.state, (String)var1);
            case 23:
                return OnboardingKt.riderWelcomeTextStep35(this.state, (String)var1);
            case 24:
                return OnboardingKt.ownerGuideToggleStep52(this.state, (Boolean)var1);
            case 25:
                return OnboardingKt.setGuideText(this.state, (String)var1);
            case 26:
                return PhoneFieldKt.onCodeFocusChanged(this.state, (b0_2)var1);
            case 27:
                return PhoneFieldKt.onPhoneChanged(this.state, (String)var1);
            case 28:
                return PhoneFieldKt.onPasswordInputChanged(this.state, (String)var1);
            default:
               // Reached by 29 and by any value outside 0 to 28.
               return PostsKt.setDraftTitle(this.state, (String)var1);
        }
    }
}
