/*
 * Captures three i2.e1_2 values and on invoke() passes all three, in constructor order, to
 * onStatesConfirm when the index is 0 and to onStatesDismiss otherwise, returning that call's
 * result.
 */
package no.dranefen.stallen.ui;

public final class AdminPageLambda implements cc.a_2 {
    public final int index;
    public final i2.e1_2 state;
    public final i2.e1_2 state1;
    public final i2.e1_2 state2;

    public AdminPageLambda(i2.e1_2 state, i2.e1_2 state1, i2.e1_2 state2, int i) {
        this.index = i;
        this.state = state;
        this.state1 = state1;
        this.state2 = state2;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                {
                    i2.e1_2 state1 = this.state1;
                    i2.e1_2 state2 = this.state2;
                    return AdminPagesKt.onStatesConfirm(this.state, state1, state2);
                }
            // Any nonzero index, negatives included, takes the dismiss path.
            default:
                {
                    i2.e1_2 state1 = this.state1;
                    i2.e1_2 state2 = this.state2;
                    return AdminPagesKt.onStatesDismiss(this.state, state1, state2);
                }
        }
    }
}
