/*
 * Passes a captured b1_2 and the single argument to the swipe offset for kind 0, or to the drag-Y
 * update for any other kind.
 */
package no.dranefen.stallen.ui;

import cc.c_2;

import i2.b1_2;

public final class CountdownValueLambda implements c_2 {
    public final int kind;

    public final b1_2 state;

    public CountdownValueLambda(b1_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object var1) {
        switch(this.kind) {
            case 0:
                return AlarmCountdownKt.swipeOffset(this.state, (t4.c_2)var1);
            default:
                // Unboxes a Float, so a null argument throws NullPointerException.
                return HorsePeekKt.updateDragY(this.state, ((Float)var1).floatValue());
        }
    }
}
