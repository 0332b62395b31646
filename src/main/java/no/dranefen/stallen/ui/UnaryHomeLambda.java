/*
 * Single-argument callback that casts its value to i2.k0_2 and passes it, with the captured owner
 * and state, to a home-screen notification warning effect for kind 0 or an onboarding checklist
 * effect for any other kind.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

public final class UnaryHomeLambda implements cc.c_2 {
    // selects which lambda body invoke() runs
    public final int kind;
    /**
     * Passed unchanged, together with state, to both targets.
     */
    public final androidx.lifecycle.v_2 owner;
    public final c1_2 state;

    public UnaryHomeLambda(androidx.lifecycle.v_2 owner, c1_2 state, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return HomeScreenKt.notifWarningDisposable(this.owner, this.state, (i2.k0_2) value);
            default:
                return OnboardingKt.startChecklistCardEffect(this.owner, this.state, (i2.k0_2) value);
        }
    }
}
