/*
 * Routes each lifecycle event to one of two static MainActivity handlers, passing the captured
 * store and activity along with the event's owner and the event unchanged.
 */
package no.dranefen.stallen;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ActivityLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final FarmStore store;
    public final MainActivity activity;

    public ActivityLifecycleObserver(int kind, FarmStore store, MainActivity activity) {
        this.kind = kind;
        this.store = store;
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Kind 0 selects the foreground handler; any other value, such as 1 or -1, selects the
        // ride handler.
        switch (kind) {
            case 0: {
                MainActivity.onForegroundEvent(store, activity, owner, event);
                return;
            }
            default: {
                MainActivity.onRideForegroundEvent(store, activity, owner, event);
                return;
            }
        }
    }
}
