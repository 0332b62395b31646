/*
 * Binds an index and a MutableIntState so that a no-argument Function0 can run one of three ride
 * or training actions, chosen by kind, each receiving the index and the same state holder.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.MutableIntState;
import kotlin.jvm.functions.Function0;

// Ride and training callbacks bound to an index and a state holder.
public final class TrainingThunk implements Function0 {
    public final int kind;
    public final int index;
    public final MutableIntState anchor;

    public TrainingThunk(int index, MutableIntState anchor, int kind) {
        this.kind = kind;
        this.index = index;
        this.anchor = anchor;
    }

    /**
     * Only 0 and 1 are matched; every other kind runs onNewSessionStepClick.
     */
    @Override public Object invoke() {
        switch (kind) {
            case 0: return RideViewsKt.saveScreenSelect(index, anchor);
            case 1: return TrainingSectionKt.onNewSessionCountChanged(index, anchor);
            default: return TrainingSectionKt.onNewSessionStepClick(index, anchor);
        }
    }
}
