/*
 * Wraps one mutable state in a no-argument action that opens the training section for variant 0
 * and closes it for any other variant, both acting on the same state.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

public final class TrainingSectionSupplier implements Function0 {
    public final int variant;
    public final MutableState state;

    public TrainingSectionSupplier(int variant, MutableState state) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return TrainingSectionKt.openTrainingSection(state);
            default:
                return TrainingSectionKt.closeTrainingSection(state);
        }
    }
}
