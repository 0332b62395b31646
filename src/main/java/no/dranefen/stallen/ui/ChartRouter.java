/*
 * Runs one of five click handlers on the held callback, chosen by the kind fixed at construction;
 * invoke takes no argument and returns whatever the chosen handler returns.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;

/**
 * Merged no-argument click lambda that wraps a held callback.
 */
public final class ChartRouter implements Function0 {
    public final int kind;
    public final Function0 action;

    public ChartRouter(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 1: return TrainingChartsKt.tickThenInvokeConnect(action);
            case 2: return TrainingChartsKt.tickThenInvokeNotNow(action);
            case 0: return TrainingChartsKt.brandMarkClick(action);
            case 3: return TrainingSectionKt.onSecondaryClick(action);
            // Kind 4 and any value outside 0 to 3, negatives included, land here.
            default: return TrainingSectionKt.onSessionRowClick(action);
        }
    }
}
