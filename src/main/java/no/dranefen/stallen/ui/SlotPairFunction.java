/*
 * Stores two cc.a_2 values and an int. On invoke with an i2.p_2 and an Integer, it calls one of
 * three static methods with both values in stored order, then the int, then those arguments.
 */
package no.dranefen.stallen.ui;

public final class SlotPairFunction implements cc.e_2 {
    public final int variant;
    public final cc.a_2 firstAction;
    public final cc.a_2 secondAction;
    public final int changed;

    /**
     * The last argument selects the target and the third is the forwarded int. For example, (a, b,
     * 5, 1) calls HorseCalendarKt.recomposeNavigationRow(a, b, 5, ...).
     */
    public SlotPairFunction(cc.a_2 firstAction, cc.a_2 secondAction, int i, int i2) {
        this.variant = i2;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        i2.p_2 composer = (i2.p_2) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                return AdminPagesKt.recomposeDialogButtons(this.firstAction, this.secondAction, this.changed, composer, intValue);
            case 1:
                return HorseCalendarKt.recomposeNavigationRow(this.firstAction, this.secondAction, this.changed, composer, intValue);
            default:
                return RideViewsKt.recomposeRideActions(this.firstAction, this.secondAction, this.changed, composer, intValue);
        }
    }
}
