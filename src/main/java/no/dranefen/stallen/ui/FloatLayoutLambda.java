/*
 * Captures a size, an index and flags, and on invoke forwards them with the composer and change
 * flags to either the ribbon or the wordmark drawing function.
 */
package no.dranefen.stallen.ui;

public final class FloatLayoutLambda implements cc.e_2 {
    // Chooses which drawing function receives the captured values.
    public final int kind;
    public final float size;
    public final int index;
    public final int flags;

    public FloatLayoutLambda(float size, int index, int flags, int kind) {
        this.kind = kind;
        this.size = size;
        this.index = index;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kind 0 drops out of the empty case to recomposeEquipeWordmark; every nonzero kind, not
        // only 1, goes to renderRibbon.
        switch (this.kind) {
            default: {
                int changedFlags = (Integer)changed;
                return LoginScreenKt.renderRibbon(this.size, this.index, this.flags, (i2.p_2)composer, changedFlags);
            }
            case 0: 
        }
        int changedFlags = (Integer)changed;
        return EquipeViewKt.recomposeEquipeWordmark(this.size, this.index, this.flags, (i2.p_2)composer, changedFlags);
    }
}
