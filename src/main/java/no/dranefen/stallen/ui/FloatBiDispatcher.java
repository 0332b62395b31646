package no.dranefen.stallen.ui;

/** Forwards invoke() to a single lambda body with the captured values. */
public final class FloatBiDispatcher implements cc.e_2 {
    public final float floatValue;
    public final int k;
    public final long longValue;

    public FloatBiDispatcher(float floatValue, int k, long longValue) {
        this.floatValue = floatValue; this.k = k; this.longValue = longValue;
    }

    @Override public final Object invoke(Object x0, Object x1) {
        return no.dranefen.stallen.ui.EquipeShareKt.stallenMark(floatValue, longValue, k, (i2.p_2) x0, (Integer) x1);
    }
}
