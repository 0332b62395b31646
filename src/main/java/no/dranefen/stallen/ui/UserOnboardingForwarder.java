package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmUser;

/**
 * Both variants receive identical arguments; only the called onboarding function differs.
 */
public final class UserOnboardingForwarder implements cc.f_2 {
    public final int variant;
    public final FarmUser user;
    public final boolean enabled;
    public final String label;
    public final i2.e1_2 state;

    public UserOnboardingForwarder(FarmUser user, boolean enabled, String label, i2.e1_2 state, int variant) {
        this.variant = variant;
        this.user = user;
        this.enabled = enabled;
        this.label = label;
        this.state = state;
    }

    @Override
    public final Object invoke(Object cardScopeArg, Object composerArg, Object changedArg) {
        switch (variant) {
            case 0: {
                i1.z_2 cardScope = (i1.z_2) cardScopeArg;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return OnboardingKt.RiderWelcome2(user, enabled, label, state, cardScope, composer, changed);
            }
            // Any variant except 0 calls riderWelcomeCard.
            default: {
                i1.z_2 cardScope = (i1.z_2) cardScopeArg;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return OnboardingKt.riderWelcomeCard(user, enabled, label, state, cardScope, composer, changed);
            }
        }
    }
}
