/*
 * Holds eight values for a labelled field and forwards them, followed by the two invocation
 * arguments, to one of two field functions.
 */
package no.dranefen.stallen.ui;

/**
 * Two-argument composable lambda that passes its captured strings, ints and
 * callback to a labelled field composable, chosen by kind.
 */
public final class FlisMinHestLambda implements cc.e_2 {

    public final int kind;
    public final String first;
    public final String second;
    public final String third;
    public final int index;
    public final cc.c_2 callback;
    public final int arg1;
    public final int arg2;

    /**
     * Kind is taken as given: 0 selects the Flis field and any other value selects the MinHest
     * one.
     */
    public FlisMinHestLambda(String first, String second, String third,
            int index, cc.c_2 callback, int arg1, int arg2, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.index = index;
        this.callback = callback;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Both targets get the captured values in constructor order, then the first argument cast to
     * i2.p_2 and the unboxed second one.
     */
    @Override
    public Object invoke(Object p0, Object p1) {
        i2.p_2 c = (i2.p_2) p0;
        int it = ((Integer) p1).intValue();
        switch (kind) {
            case 0: return FlisKt.darkFieldLabelled(first, second, third, index, callback, arg1, arg2, c, it);
            default: return MinHestScreenKt.fieldWithLabel(first, second, third, index, callback, arg1, arg2, c, it);
        }
    }
}
