package no.dranefen.stallen.ui;

import i2.c1_2;

// Ride and training callbacks bound to an index and a state holder.
public final class TrainingThunk implements cc.a_2 {
    public final int kind;
    public final int index;
    public final c1_2 anchor;

    /**
     * Kind is passed last; 0 selects the save screen and any value other than 0 or 1 goes to
     * onNewSessionStepClick.
     */
    public TrainingThunk(int index, c1_2 anchor, int kind) {
        this.kind = kind;
        this.index = index;
        this.anchor = anchor;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return RideViewsKt.saveScreenSelect(index, anchor);
            case 1: return TrainingSectionKt.onNewSessionCountChanged(index, anchor);
            default: return TrainingSectionKt.onNewSessionStepClick(index, anchor);
        }
    }
}
