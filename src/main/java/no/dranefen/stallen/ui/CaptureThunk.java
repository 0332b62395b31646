/*
 * Bundles a boolean and three captured objects into one no-argument callback that, by kind, closes
 * an alarm, runs a care popup action or advances an onboarding step. The fields are typed as
 * Object, so invoke must cast each one back to the type its target takes. A value of the wrong
 * type therefore fails only when the callback runs.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.AlarmOutbox;
import no.dranefen.stallen.CareItem;
import no.dranefen.stallen.FarmStore;

import runtime.ComposeState;
import runtime.MutableFlag;

// Zero-argument callback that passes a flag and three captured values to the handler chosen by kind.
public final class CaptureThunk implements functions.ComposableFunction2 {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;

    /**
     * Fixes kind to 0, so an instance built here always runs closeAlarm with the outbox, store and
     * function it was given.
     */
    public CaptureThunk(final AlarmOutbox first, final FarmStore second, final functions.ComposableFunction2 third, boolean flag) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    /**
     * The caller chooses kind here. Kind 1 gives the care item action, and values other than 0 and
     * 1 give the onboarding step, which casts third to MutableFlag.
     */
    public CaptureThunk(boolean flag, final Object first, final ComposeState second, final ComposeState third, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                return AlarmCountdownKt.closeAlarm((AlarmOutbox) first, (FarmStore) second, (functions.ComposableFunction2) third, flag);
            }
            case 1: {
                return HesterScreenKt.carePopupItemAction(flag, (CareItem) first, (ComposeState) second, (ComposeState) third);
            }
            // Reached by any kind except 0 and 1. first and second must be ComposeState and third
            // a MutableFlag, or the casts throw ClassCastException.
            default: {
                return OnboardingKt.riderWelcomeStep27(flag, (ComposeState) first, (ComposeState) second, (MutableFlag) third);
            }
        }
    }

}
