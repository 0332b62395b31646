/*
 * Base for back-press handlers: subclasses implement handleBackPress and may override the start,
 * progress and state-change hooks, whose defaults do nothing. setEnabled pushes the enabled flag
 * into every registered CallbackHandle.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class OnBackPressedCallback {
    public boolean enabled;

    public final CopyOnWriteArrayList cancellables;

    public final ArrayList handles;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
        this.cancellables = new CopyOnWriteArrayList<>();
        this.handles = new ArrayList();
    }

    public abstract void handleBackPress();

    public void onStateChanged() {
    }

    public void onBackProgressed(BackEvent event) {
    }

    public void onBackStarted(BackEvent event) {
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        ArrayList handles = this.handles;
        int size = handles.size();
        int i = 0;
        while (i < size) {
            CallbackHandle handle = (CallbackHandle) handles.get(i);
            i++;
            // A handle stays active only when both its own flag and this callback are enabled.
            handle.setActive(handle.enabled && enabled);
        }
    }
}
