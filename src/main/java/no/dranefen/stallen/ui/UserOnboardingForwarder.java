/*
 * Implements Kotlin's three-argument Function3 for a Compose column content lambda. It keeps the
 * user, an enabled flag, a label and a MutableState. On each call it passes them, with the column
 * scope, composer and changed value, to one of two welcome composables.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmUser;

public final class UserOnboardingForwarder implements kotlin.jvm.functions.Function3 {
    public final int variant;
    public final FarmUser user;
    public final boolean enabled;
    public final String label;
    public final androidx.compose.runtime.MutableState state;

    /**
     * Variant is the last parameter: 0 selects RiderWelcome2 and any other value selects
     * riderWelcomeCard.
     */
    public UserOnboardingForwarder(FarmUser user, boolean enabled, String label, androidx.compose.runtime.MutableState state, int variant) {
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
                // Both branches cast the first argument to ColumnScope, so any other receiver
                // throws ClassCastException. The two branches prepare identical arguments and
                // differ only in which function they call.
                androidx.compose.foundation.layout.ColumnScope cardScope = (androidx.compose.foundation.layout.ColumnScope) cardScopeArg;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return OnboardingKt.RiderWelcome2(user, enabled, label, state, cardScope, composer, changed);
            }
            default: {
                androidx.compose.foundation.layout.ColumnScope cardScope = (androidx.compose.foundation.layout.ColumnScope) cardScopeArg;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return OnboardingKt.riderWelcomeCard(user, enabled, label, state, cardScope, composer, changed);
            }
        }
    }
}
