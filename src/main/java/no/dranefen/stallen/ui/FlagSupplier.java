/*
 * Binds a boolean flag and an i2.e1_2 owner to a no-argument invoke. Kind 0 routes them to
 * FeedbackKt.onKindSelected and any other kind to HelpScreenKt.onAdminToggleChanged, returning
 * that call's result.
 */
package no.dranefen.stallen.ui;

public final class FlagSupplier implements cc.a_2 {
    public final boolean flag;
    public final int kind;
    public final i2.e1_2 owner;

    public FlagSupplier(boolean flag, i2.e1_2 owner, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return FeedbackKt.onKindSelected(owner, flag);
            default:
                return HelpScreenKt.onAdminToggleChanged(owner, flag);
        }
    }
}
