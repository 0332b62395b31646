/*
 * Passes the wrapped callback, without calling it here, to a static helper: kind 0 goes to
 * FarmStore.runAction and any other kind to ThemeKt.hapticClick, and the helper's result is
 * returned.
 */
package no.dranefen.stallen;

import kotlin.jvm.functions.Function0;

// Wraps another zero-argument action.
public final class WrappedThunk implements Function0 {
    public final int kind;
    public final Function0 action;

    public WrappedThunk(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return FarmStore.runAction(action);
            }
            default: {
                return ThemeKt.hapticClick(action);
            }
        }
    }
}
