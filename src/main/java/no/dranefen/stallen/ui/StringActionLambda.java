/*
 * Adapts a one-argument function receiving text into a call on one of two handlers, passing the
 * captured target and the text cast to String.
 */
package no.dranefen.stallen.ui;

public final class StringActionLambda implements cc.c_2 {
    // Chooses which handler receives the text.
    public final int kind;
    public final nc.n_2 target;

    public StringActionLambda(nc.n_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object text) {
        // Kind 0 goes to applyText; any other kind goes to setDay. A null text passes the String
        // cast unchanged.
        switch (this.kind) {
            default: {
                String value = (String)text;
                return FlisKt$FlisAdmin$4$1.setDay$lambda$4$lambda$3(this.target, value);
            }
            case 0: 
        }
        String value = (String)text;
        return AdminPagesKt$BiosecurityAdmin$3$1.applyText$lambda$5(this.target, value);
    }
}
