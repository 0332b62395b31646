/*
 * No-argument action bound to a FarmStore: invoke calls one of 28 static functions with that
 * store, chosen by kind, and returns that function's result. Kinds 0 through 26 each have their
 * own target, and 27 or any other value, negatives included, fall to
 * UpdateRequiredKt.clearAlarmCountdown. Some targets share a name across classes, such as
 * clearAlarmCountdown in InstructorHomeKt, ScaffoldKt and UpdateRequiredKt, so the kind number,
 * not the name, decides which one runs.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;
import no.dranefen.stallen.FarmStore;

public final class StoreActionLambda implements Function0 {
    public final int kind;
    public final FarmStore store;
    /**
     * kind is stored unchecked. Each value maps to a fixed target, so reordering the cases changes
     * the action behind every number callers pass.
     */
    public StoreActionLambda(FarmStore store, int kind) {
        this.kind = kind;
        this.store = store;
    }
    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return AlarmBannerKt.retryPendingAlarm(store);
            case 1:
                return ChatScreenKt.chatScreenStore(store);
            case 2:
                return ChatScreenKt.openChatScreenStore(store);
            case 3:
                return HesterScreenKt.feedBoardCallback(store);
            case 4:
                return HomeScreenKt.feedStrip(store);
            case 5:
                return InstructorHomeKt.clearAlarmCountdown(store);
            case 6:
                return InstructorHomeKt.startHestlosCountdown(store);
            case 7:
                return InstructorHomeKt.startSosCountdown(store);
            // Kinds 8 to 10 route to login and logout actions, and kinds 11 to 22 to onboarding
            // steps; each receives only the store.
            case 8:
                return LoginScreenKt.loginStoreAction(store);
            case 9:
                return LoginScreenKt.loginStoreRetry(store);
            case 10:
                return LoginScreenKt.logoutAction(store);
            case 11:
                return OnboardingKt.onboardingStoreAction(store);
            case 12:
                return OnboardingKt.riderWelcomeStoreStep44(store);
            case 13:
                return OnboardingKt.onboardingStoreNext(store);
            case 14:
                return OnboardingKt.onboardingStoreSkip(store);
            case 15:
                return OnboardingKt.riderWelcomeFirst(store);
            case 16:
                return OnboardingKt.onboardingStoreFinish(store);
            case 17:
                return OnboardingKt.onboardingStoreBack(store);
            case 18:
                return OnboardingKt.onboardingStoreRefresh(store);
            case 19:
                return OnboardingKt.onboardingStoreSave(store);
            case 20:
                return OnboardingKt.onboardingStoreReset(store);
            case 21:
                return OnboardingKt.StartChecklistCard2(store);
            case 22:
                return OnboardingKt.ownerGuideStoreStep36(store);
            case 23:
                return ScaffoldKt.clearAlarmCountdown(store);
            case 24:
                return ScaffoldKt.clearRecoveryCode(store);
            case 25:
                return UpdateRequiredKt.selectHorseAlarm(store);
            case 26:
                return UpdateRequiredKt.selectSosAlarm(store);
            default:
                return UpdateRequiredKt.clearAlarmCountdown(store);
        }
    }
}
