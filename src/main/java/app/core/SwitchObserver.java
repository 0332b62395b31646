/*
 * StateObserver bound to a BackDispatcher; its constructor builds a StateSource around a type-0
 * DispatcherCallback for that dispatcher and registers itself on the source before storing it.
 */
package app.core;

import observing.StateObserver;
import observing.StateSource;

public final class SwitchObserver extends StateObserver {
    public final BackDispatcher dispatcher;

    public final StateSource source;

    public SwitchObserver(BackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        StateSource stateSource = new StateSource(new DispatcherCallback(0, dispatcher));
        stateSource.addObserver(this);
        this.source = stateSource;
    }

    @Override
    public final void onChanged(boolean enabled) {
        BackDispatcher dispatcher = this.dispatcher;
        dispatcher.getClass();
        dispatcher.getClass();
    }
}
