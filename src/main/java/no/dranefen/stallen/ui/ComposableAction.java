/*
 * Holds the arguments for one of three two-argument callbacks and picks the target by kind on each
 * invoke. Kinds 0 and 1 pass a String action to HesterScreenKt.carePill or
 * TrainingSectionKt.renderStatusLine. Any other kind calls q9.v_2.a with the stored cc.a_2 action.
 */
package no.dranefen.stallen.ui;

public final class ComposableAction implements cc.e_2 {
    public final int kind;
    public final Object action;
    public final boolean enabled;
    public final int count;

    // The third argument is accepted but not stored.
    public ComposableAction(boolean enabled, cc.a_2 action, int changed, int count) {
        // Fixing kind at 2 sends every invoke from this constructor through the default branch,
        // which casts action back to cc.a_2.
        kind = 2;
        this.enabled = enabled;
        this.action = action;
        this.count = count;
    }

    public ComposableAction(int count, int kind, String action, boolean enabled) {
        this.kind = kind;
        this.action = action;
        this.enabled = enabled;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                // changed must be a boxed Integer; unboxing a null throws NullPointerException.
                return HesterScreenKt.carePill((String) action, enabled, count, (i2.p_2) composer, ((Integer) changed).intValue());
            case 1:
                return TrainingSectionKt.renderStatusLine((String) action, enabled, count, (i2.p_2) composer, ((Integer) changed).intValue());
            default:
                // This branch does not use invoke's changed argument and passes i2.v_2.F(1)
                // instead. It returns ob.z_2.a rather than a result from the call.
                q9.v_2.a(enabled, (cc.a_2) action, (i2.p_2) composer, i2.v_2.F(1), count);
                return ob.z_2.a;
        }
    }
}
