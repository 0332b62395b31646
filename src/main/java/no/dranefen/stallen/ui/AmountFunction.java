/*
 * Function object holding a float amount and a variant number; invoke casts its argument and
 * passes it, with the amount, to one of three helpers chosen by variant.
 */
package no.dranefen.stallen.ui;

public final class AmountFunction implements cc.c_2 {
    public final float amount;
    public final int variant;

    public AmountFunction(float amount, int variant) {
        this.variant = variant;
        this.amount = amount;
    }

    @Override // cc.c_2
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0:
                return FlisKt.drawContainerGlyph(this.amount, (f3.c_2) value);
            case 1:
                return HomeScreenKt.postItLayer(this.amount, (d3.e0_2) value);
            // Every variant except 0 and 1 lands here.
            default:
                return StockScreenKt.baleGlyph(this.amount, (f3.c_2) value);
        }
    }
}
