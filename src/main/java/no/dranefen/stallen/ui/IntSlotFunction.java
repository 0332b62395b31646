/*
 * Captures a cc.a_2 value and an int and forwards them, together with the i2.p_2 and Integer given
 * to invoke, to one of five static methods in LoginScreenKt, MinHestScreenKt and SheetsKt.
 */
package no.dranefen.stallen.ui;

public final class IntSlotFunction implements cc.e_2 {
    public final int variant;
    public final cc.a_2 action;
    public final int changed;

    /**
     * i is stored as changed and i2 as variant. For example, new IntSlotFunction(7, 2, a) calls
     * SheetsKt.recomposeSheetHeader(a, 7, ...).
     */
    public IntSlotFunction(int i, int i2, cc.a_2 action) {
        this.variant = i2;
        this.action = action;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        i2.p_2 composer = (i2.p_2) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                return LoginScreenKt.recomposeLoginButton(this.action, this.changed, composer, intValue);
            case 1:
                return MinHestScreenKt.recomposeMinHestHeader(this.action, this.changed, composer, intValue);
            case 2:
                return SheetsKt.recomposeSheetHeader(this.action, this.changed, composer, intValue);
            case 3:
                return SheetsKt.recomposeSheetCloseButton(this.action, this.changed, composer, intValue);
            default:
                return SheetsKt.recomposeSheetActions(this.action, this.changed, composer, intValue);
        }
    }
}
