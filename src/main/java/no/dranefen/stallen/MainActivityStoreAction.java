/*
 * Produces composable content for a MainActivity and its store. Invoke casts the generic composer
 * and change-flag arguments and passes them, together with both captured objects, to a static
 * MainActivity method, returning its result.
 */
package no.dranefen.stallen;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

// Composable content of MainActivity bound to its store; kind picks the body.
public final class MainActivityStoreAction implements Function2 {
    public final int kind;
    public final MainActivity activity;
    public final FarmStore store;

    /**
     * The constructor takes the store before the activity, while both called methods take the
     * activity first.
     */
    public MainActivityStoreAction(int kind, FarmStore store, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
        this.store = store;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        switch (kind) {
            case 0: {
                return MainActivity.authContent(activity, store, composer, changed);
            }
            default: {
                return MainActivity.themedBackground(activity, store, composer, changed);
            }
        }
    }
}
