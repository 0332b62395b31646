/*
 * Captures a t4.c_2 and an i2.b1_2 value and, on invoke(obj), passes both plus the argument to
 * updateDragOffset when the index is 0 or to offsetThumb otherwise.
 */
package no.dranefen.stallen.ui;

public final class AlarmHorseLambda implements cc.c_2 {
    public final int index;
    public final t4.c_2 target;
    public final i2.b1_2 state;

    public AlarmHorseLambda(t4.c_2 target, i2.b1_2 cropState, int i) {
        this.index = i;
        this.target = target;
        this.state = cropState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (index) {
            case 0:
                {
                    // Only this branch reads the argument as t4.l_2; the other casts it to t4.c_2,
                    // so the wrong kind throws ClassCastException.
                    t4.l_2 lifecycle = (t4.l_2) obj;
                    return AlarmCountdownKt.updateDragOffset(target, state, lifecycle);
                }
            default:
                {
                    t4.c_2 layoutCoordinates = (t4.c_2) obj;
                    return HorseDeleteKt.offsetThumb(target, state, layoutCoordinates);
                }
        }
    }
}
