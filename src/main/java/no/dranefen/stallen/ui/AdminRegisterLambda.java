/*
 * Wraps captured values as a three-argument content function. Invoke receives a CardScope or
 * HealthInfo, a Composer and an Integer, and passes them, with enabled and the cast text and
 * callback, to one of four static composables picked by kind. text and callback are typed Object
 * because their content differs per kind: text holds a String, FarmStore or FarmUser, and callback
 * holds a Function0 except for kind 3, where it holds a List.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import animation.HealthInfo;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import layout.CardScope;

import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class AdminRegisterLambda implements Function3 {
    public final int kind;
    public final Object text;
    public final boolean enabled;
    public final Object callback;
    /**
     * Kinds 1 and 2 read text as a FarmStore and a FarmUser, and callback as a Function0. A kind
     * outside 0 to 2 reaches the default branch, which casts callback to List, so it needs the
     * List constructor instead.
     */
    public AdminRegisterLambda(Object text, boolean enabled, Function0 callback, int kind) {
        this.kind = kind;
        this.text = text;
        this.enabled = enabled;
        this.callback = callback;
    }
    /**
     * Kind 0: the Function0 argument is stored in callback and the String argument in text, the
     * reverse of the parameter names.
     */
    public AdminRegisterLambda(boolean enabled, Function0 text, String callback) {
        this.kind = 0;
        this.enabled = enabled;
        this.callback = text;
        this.text = callback;
    }
    public AdminRegisterLambda(String text, List enabled, boolean callback) {
        this.kind = 3;
        this.enabled = callback;
        this.text = text;
        this.callback = enabled;
    }
    @Override
    public Object invoke(Object first, Object second, Object third) {
        switch (kind) {
            case 0: {
                Function0 callback = (Function0) this.callback;
                String status = (String) text;
                CardScope scope = (CardScope) first;
                Composer composer = (Composer) second;
                int slot = (Integer) third;
                return AdminRegisterKt.registerContent(enabled, callback, status, scope, composer, slot);
            }
            case 1: {
                FarmStore store = (FarmStore) text;
                Function0 callback = (Function0) this.callback;
                HealthInfo status = (HealthInfo) first;
                Composer composer = (Composer) second;
                int slot = (Integer) third;
                return HayViewsKt.hayContent(store, enabled, callback, status, composer, slot);
            }
            case 2: {
                FarmUser user = (FarmUser) text;
                Function0 callback = (Function0) this.callback;
                CardScope scope = (CardScope) first;
                Composer composer = (Composer) second;
                int slot = (Integer) third;
                return MinHestScreenKt.ownerContent(user, enabled, callback, scope, composer, slot);
            }
            default: {
                String status = (String) text;
                List dates = (List) callback;
                CardScope scope = (CardScope) first;
                Composer composer = (Composer) second;
                int slot = (Integer) third;
                return OnboardingKt.onboardingDatesContent(enabled, status, dates, scope, composer, slot);
            }
        }
    }
}
