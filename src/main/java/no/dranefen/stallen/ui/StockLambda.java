/*
 * Binds a store, a stock report, a callback, an action and an index. On each two-argument invoke()
 * it forwards them to stockReportRow for kind 0, or to stockReportCard for any other kind.
 */
package no.dranefen.stallen.ui;

import cc.e_2;
import cc.a_2;
import cc.c_2;
import i2.p_2;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.StockReport;

public final class StockLambda implements e_2 {

    public final FarmStore store;
    public final StockReport report;
    public final c_2 callback;
    public final a_2 action;
    public final int index;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    public StockLambda(FarmStore store, StockReport report, c_2 callback, a_2 action, int index, int kind) {
        this.kind = kind;
        this.store = store;
        this.report = report;
        this.callback = callback;
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxed before dispatch, so a null second argument throws for either kind.
        int intValue = ((Integer) obj2).intValue();
        switch (kind) {
            case 0:{
                // Both builders receive the same five captured values in the same order, so only
                // kind decides between row and card.
                return StockScreenKt.stockReportRow(store, report, callback, action, index, (p_2) obj, intValue);
            }
            default:{
                return StockScreenKt.stockReportCard(store, report, callback, action, index, (p_2) obj, intValue);
            }
        }
    }
}
