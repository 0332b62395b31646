/*
 * Zero-argument action for the training section: kind 0 confirms, kind 1 skips, and any other
 * value saves a record, each passing the two captured states.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

public final class NullaryTrainingLambda implements cc.a_2 {
    // selects which lambda body invoke() runs
    public final int kind;
    public final i2.e1_2 state1;
    public final c1_2 state2;

    public NullaryTrainingLambda(i2.e1_2 state1, c1_2 state2, int kind) {
        this.kind = kind;
        this.state1 = state1;
        this.state2 = state2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Every target takes state2 before state1, the reverse of the constructor order.
                return TrainingSectionKt.onTrainingConfirmed(this.state2, this.state1);
            case 1:
                return TrainingSectionKt.onTrainingSkipped(this.state2, this.state1);
            default:
                return TrainingSectionKt.onTrainingRecordSaved(this.state2, this.state1);
        }
    }
}
