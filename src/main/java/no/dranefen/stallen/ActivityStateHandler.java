package no.dranefen.stallen;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function1;

/**
 * The same owner, store and activity are captured for both kinds; only the observer started
 * differs.
 */
public final class ActivityStateHandler implements Function1 {
    public final int kind;
    public final LifecycleOwner owner;
    public final FarmStore store;
    public final MainActivity activity;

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
                // The argument must be an i2.k0_2 or the cast throws ClassCastException before
                // anything is observed.
                i2.k0_2 scope = (i2.k0_2) scopeArg;
                return MainActivity.observeForeground(owner, store, activity, scope);
            }
            default: {
                MainActivity activity = this.activity;
                i2.k0_2 scope = (i2.k0_2) scopeArg;
                // Any kind other than 0 starts the ride observer.
                return MainActivity.observeRideForeground(owner, store, activity, scope);
            }
        }
    }
}
