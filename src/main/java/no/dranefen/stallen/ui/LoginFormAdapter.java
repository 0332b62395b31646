/*
 * Passes two mutable states to one of two login form renderers when invoked with a Composer and an
 * Integer. Variant 0 renders the form content and any other value the footer.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

public final class LoginFormAdapter implements Function2 {
    public final int variant;
    public final MutableState firstState;
    public final MutableState secondState;

    public LoginFormAdapter(MutableState firstState, MutableState secondState, int variant) {
        this.variant = variant;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int which = variant;
        // The casts run before the switch, so a wrong argument type fails for both variants.
        Composer composer = (Composer) p1;
        int changed = (Integer) p2;
        switch (which) {
            case 0:
                return LoginScreenKt.loginFormContent(firstState, secondState, composer, changed);
            default:
                return LoginScreenKt.loginFormFooter(firstState, secondState, composer, changed);
        }
    }
}
