package no.dranefen.stallen.ui;

/**
 * Two-argument composable lambda that passes three captured strings, a modifier
 * and an int to a stat tile (kind 0) or a stock stat cell (kind 1).
 */
public final class MinHestStockLambda implements cc.e_2 {

    public final int kind;
    public final String first;
    public final String second;
    public final String third;
    /**
     * The field named state is a w2.p_2 modifier, not a j3.f_2 state.
     */
    public final w2.p_2 state;
    public final int index;

    public MinHestStockLambda(String first, String second, String third,
            w2.p_2 state, int index, int kind) {
        // Kind comes last in the constructor, after the int index.
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.state = state;
        this.index = index;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        i2.p_2 c = (i2.p_2) p0;
        int it = ((Integer) p1).intValue();
        switch (kind) {
            case 0: return MinHestScreenKt.statTile(first, second, third, state, index, c, it);
            // Every kind other than 0 renders the stock stat cell.
            default: return StockScreenKt.statCell(first, second, third, state, index, c, it);
        }
    }
}
