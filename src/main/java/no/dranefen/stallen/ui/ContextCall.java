/*
 * Bundles one Android Context with a variant number, so a single zero-argument callback type can
 * stand for nine context-taking UI actions. invoke picks the target by the variant and returns
 * whatever that function returns.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

// Each variant forwards the captured context to a different UI function.
public final class ContextCall implements cc.ComposableFunction2 {
    public final int variant;
    public final Context context;

    /**
     * The variant is not range-checked. Any value outside 0 to 7 is accepted here and later falls
     * through to the default target.
     */
    public ContextCall(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                return AlarmCountdownKt.dialEmergency(this.context);
            }
            case 1: {
                return HomeScreenKt.notifWarningContext(this.context);
            }
            case 2: {
                return OnboardingKt.onboardingAction(this.context);
            }
            case 3: {
                return RideViewsKt.startPopupOpenSettings(this.context);
            }
            case 4: {
                return RideViewsKt.rideStartPopupContext(this.context);
            }
            case 5: {
                return SheetsKt.alarmReadyContext(this.context);
            }
            case 6: {
                return SheetsKt.aboutSheetOpen(this.context);
            }
            case 7: {
                return SheetsKt.openAboutSheet(this.context);
            }
        }
        // Reached for every variant without a case above, including 8 and negative values.
        return SheetsKt.aboutSheet(this.context);
    }
}
