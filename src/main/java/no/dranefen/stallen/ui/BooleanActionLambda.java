/*
 * Carries one captured boolean and, on each call, forwards it with the call's single argument to
 * one of four setters, chosen by the selector fixed at construction.
 */
package no.dranefen.stallen.ui;

/** Single-argument lambdas that pass a captured flag on to the admin toggle callbacks. */
public final class BooleanActionLambda implements cc.c_2 {
    public final int kind;
    public final boolean value;

    public BooleanActionLambda(int kind, boolean value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to dd.t_2, so any other type fails with ClassCastException. Any
        // kind other than 0, 1 or 2 goes to applyCheckboxState.
        switch (kind) {
            case 0:
                return AdminPagesKt$MuckAdmin$1$1$1$1$2$1$1.setMuckOn(this.value, (dd.t_2) obj);
            case 1:
                return AdminPagesKt$MuckAdmin$1$1$1$2$2$1$1.setMuckWeekend(this.value, (dd.t_2) obj);
            case 2:
                return AdminScreenKt$AdminScreen$3$1$13$1$6$1$1.applySwitchState(this.value, (dd.t_2) obj);
            default:
                return AdminScreenKt$AdminScreen$3$1$13$1$8$1$1.applyCheckboxState(this.value, (dd.t_2) obj);
        }
    }
}
