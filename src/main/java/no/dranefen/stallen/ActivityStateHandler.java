/*
 * Bridges a Compose DisposableEffect body to MainActivity. When invoked with the effect scope, it
 * hands the captured lifecycle owner, store and activity to a static method that starts observing,
 * and returns whatever that method returns. Kind 0 picks the plain foreground observer; any other
 * kind picks the ride observer.
 */
package no.dranefen.stallen;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;

public final class ActivityStateHandler implements Function1 {
    public final int kind;
    public final LifecycleOwner owner;
    public final FarmStore store;
    public final MainActivity activity;

    /**
     * Kind is the last constructor argument but is stored first, so call sites pass it after the
     * activity.
     */
    public ActivityStateHandler(LifecycleOwner owner, FarmStore store, MainActivity activity, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.store = store;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scopeArg) {
        switch (kind) {
            case 0: {
                MainActivity activity = this.activity;
                // The argument must be a DisposableEffectScope or the cast throws ClassCastException before
                // anything is observed.
                DisposableEffectScope scope = (DisposableEffectScope) scopeArg;
                return MainActivity.observeForeground(owner, store, activity, scope);
            }
            default: {
                MainActivity activity = this.activity;
                // The same cast rule as in the kind 0 branch applies here.
                DisposableEffectScope scope = (DisposableEffectScope) scopeArg;
                return MainActivity.observeRideForeground(owner, store, activity, scope);
            }
        }
    }
}
