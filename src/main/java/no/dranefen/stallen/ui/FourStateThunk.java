/*
 * Holds an nc.v_2 value and four i2.e1_2 values and, when invoke is called with no arguments,
 * passes all five in stored order to AdminPagesKt.onLaunchSave for variant 0 or onLaunchDelete for
 * any other variant.
 */
package no.dranefen.stallen.ui;

public final class FourStateThunk implements cc.a_2 {
    public final int variant;
    public final nc.v_2 scope;
    public final i2.e1_2 firstState;
    public final i2.e1_2 secondState;
    public final i2.e1_2 thirdState;
    public final i2.e1_2 fourthState;

    /**
     * The last argument i becomes the variant, so 1 or any other nonzero value selects
     * onLaunchDelete.
     */
    public FourStateThunk(nc.v_2 scope, i2.e1_2 firstState, i2.e1_2 secondState, i2.e1_2 thirdState, i2.e1_2 fourthState, int i) {
        this.variant = i;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AdminPagesKt.onLaunchSave(this.scope, this.firstState, this.secondState, this.thirdState, this.fourthState);
            default:
                return AdminPagesKt.onLaunchDelete(this.scope, this.firstState, this.secondState, this.thirdState, this.fourthState);
        }
    }
}
