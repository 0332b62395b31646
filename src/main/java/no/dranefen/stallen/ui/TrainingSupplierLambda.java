package no.dranefen.stallen.ui;

/**
 * No-argument lambda that passes a captured state value to one of three
 * training section functions, chosen by kind.
 */
public final class TrainingSupplierLambda implements cc.a_2 {

    /**
     * Only 0 and 1 are matched; any other kind returns the detail sheet text.
     */
    public final int kind;
    public final i2.c1_2 flag;

    public TrainingSupplierLambda(int kind, i2.c1_2 flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            // All three functions receive the same captured flag.
            case 0: return TrainingSectionKt.toggleSessionFlag(flag);
            case 1: return TrainingSectionKt.clearSessionDraft(flag);
            default: return TrainingSectionKt.sessionDetailSheetText(flag);
        }
    }
}
