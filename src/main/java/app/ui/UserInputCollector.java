/*
 * Turns each pointer event into a user-input collection on the host, wrapping the event and this
 * collector in a body object.
 */
package app.ui;

import app.health.util.PointerEvent;

import foundation.InputSource;

import flow.Continuation;
import flow.InputChannel;
import flow.InputHandler;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class UserInputCollector implements InputHandler {
    public final InputChannel collector;
    public final InputHost host;

    public UserInputCollector(InputHost host) {
        this.host = host;
        this.collector = new InputChannel(1, host);
    }

    @Override
    public final Object collect(PointerEvent pointerEvent, Continuation continuation) {
        Object result = this.host.collectInput(InputSource.UserInput, new InputCollectBody(this, pointerEvent, null), continuation);
        // Follows the coroutine convention: the suspension marker is passed up, and any other
        // result becomes Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
