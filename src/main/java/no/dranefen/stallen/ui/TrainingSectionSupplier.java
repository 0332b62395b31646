package no.dranefen.stallen.ui;

import cc.ComposableFunction2;
import i2.ComposeState;

/**
 * No argument callback that opens the training section for variant 0 and closes it for any other
 * value.
 */
public final class TrainingSectionSupplier implements ComposableFunction2 {
    public final int variant;
    public final ComposeState state;

    public TrainingSectionSupplier(int variant, ComposeState state) {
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
