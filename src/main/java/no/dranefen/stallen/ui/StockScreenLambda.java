/*
 * Forwards a slot, a boolean, a callback and an index to one of three step controls in
 * StockScreenKt, chosen by kind, and returns whatever that control returns.
 */
package no.dranefen.stallen.ui;

public final class StockScreenLambda
        implements cc.e_2 {
    public final int kind;
    public final j3.f_2 slot;
    public final boolean total;
    public final cc.a_2 callback;
    public final int index;

    /**
     * callback is only stored and passed on, and this class never invokes it itself.
     */
    public StockScreenLambda(j3.f_2 slot, boolean total,
            cc.a_2 callback, int index, int kind) {
        this.kind = kind;
        this.slot = slot; this.total = total;
        this.callback = callback; this.index = index;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Kind 0 is stepButton and 1 is flatStepWrapper, and every other kind falls to
        // roundStepWrapper. changed is unboxed, so it must be a non-null Integer.
        if (kind == 0) {
            return StockScreenKt.stepButton(slot, total, callback,
                    index, (i2.p_2) composer, ((Integer) changed).intValue());
        }
        if (kind == 1) {
            return StockScreenKt.flatStepWrapper(slot, total, callback,
                    index, (i2.p_2) composer, ((Integer) changed).intValue());
        }
        return StockScreenKt.roundStepWrapper(slot, total, callback,
                index, (i2.p_2) composer, ((Integer) changed).intValue());
    }
}
