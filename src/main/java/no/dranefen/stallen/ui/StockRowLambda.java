/*
 * Implements Kotlin's Function0 by capturing a callback and one stock kind row, then handing both
 * to one of four stock screen handlers chosen by the selector. Any kind other than 0, 1 or 2
 * reaches setupCardRow.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.StockKindRow;

/** No-argument lambdas that pass a stock kind row to a callback. */
public final class StockRowLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public final kotlin.jvm.functions.Function1 callback;
    public final StockKindRow row;

    /**
     * Neither the callback nor the row is checked for null here. Whatever is captured is forwarded
     * as is on every call.
     */
    public StockRowLambda(kotlin.jvm.functions.Function1 callback, StockKindRow row, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.row = row;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return StockScreenKt.onStockRowTap(this.callback, this.row);
            case 1:
                return StockScreenKt.onStockRowAction(this.callback, this.row);
            case 2:
                return StockScreenKt.setupCardRow2(this.callback, this.row);
            default:
                return StockScreenKt.setupCardRow(this.callback, this.row);
        }
    }
}
