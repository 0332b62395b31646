/*
 * Wraps one of three row builders that each need the captured farm state and form state plus the
 * three values supplied at call time. The selector set at construction decides which builder runs.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmState;

/** Three-argument composable content lambdas for the admin screen. */
public final class AdminScreenLambda2 implements cc.f_2 {
    public final int kind;
    public final FarmState state;
    public final i2.e1_2 formState;

    public AdminScreenLambda2(FarmState state, i2.e1_2 formState, int kind) {
        this.kind = kind;
        this.state = state;
        this.formState = formState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The call-time arguments are cast to i1.c2, i2.p_2 and Integer in that order, and a value
        // of another type fails with ClassCastException. Kinds 0 and 1 pick the first two
        // builders, and any other value picks mealsRow.
        switch (this.kind) {
            case 0:
                return AdminScreenKt.locationRow(this.state, this.formState, (i1.c2) obj, (i2.p_2) obj2, (Integer) obj3);
            case 1:
                return AdminScreenKt.paddocksRow(this.state, this.formState, (i1.c2) obj, (i2.p_2) obj2, (Integer) obj3);
            default:
                return AdminScreenKt.mealsRow(this.state, this.formState, (i1.c2) obj, (i2.p_2) obj2, (Integer) obj3);
        }
    }
}
