/*
 * Captures an enabled flag, a one-argument handler and a second flag, and on invoke forwards all
 * three in the same order to the chat screen's toggle, switch or checkbox click handler.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class BooleanActionDispatch implements Function0 {
    public final int kind;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function1 handler;
    public final boolean flag;

    public BooleanActionDispatch(boolean enabled, kotlin.jvm.functions.Function1 handler, boolean flag, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.handler = handler;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        // Kind 0 selects the toggle handler and 1 the switch handler. Any other value falls to the
        // checkbox handler, so a new control needs its own case placed before the default.
        switch (kind) {
            case 0:
                return ChatScreenKt.onToggleClick(
                        this.enabled, this.handler, this.flag);
            case 1:
                return ChatScreenKt.onSwitchClick(
                        this.enabled, this.handler, this.flag);
            default:
                return ChatScreenKt.onCheckboxClick(
                        this.enabled, this.handler, this.flag);
        }
    }
}
