/*
 * Binds a MainActivity so that a zero-argument callback can later run one of its static actions
 * and return that action's result.
 */
package no.dranefen.stallen;

import kotlin.jvm.functions.Function0;

// Zero-argument MainActivity actions; kind picks the action.
public final class MainActivityThunk implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityThunk(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 each call one location method; kind 4 and any value outside 0 to 3 call
        // clearPendingRoute.
        switch (kind) {
            case 0: {
                return MainActivity.grantLocationExplain(activity);
            }
            case 1: {
                return MainActivity.dismissLocationExplain(activity);
            }
            case 2: {
                return MainActivity.grantLocation(activity);
            }
            case 3: {
                return MainActivity.declineLocationAsk(activity);
            }
            default: {
                return MainActivity.clearPendingRoute(activity);
            }
        }
    }
}
