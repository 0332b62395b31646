/*
 * Keeps a StockReport, three callbacks and an int so a StockScreenKt composable can be invoked
 * again through Function2. invoke adds the Composer and Int it receives after the captured values.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import no.dranefen.stallen.StockReport;

/**
 * Shared composable lambda for the stock screen; caseIndex picks which
 * StockScreenKt composable is called again with the captured arguments.
 */
public final class StockReportBinder implements Function2 {
    public final int caseIndex;
    public final StockReport report;
    public final Function1 sourceA;
    public final Function0 sourceB;
    public final Function1 sourceC;
    public final int index;

    public StockReportBinder(StockReport report, Function1 sourceA, Function0 sourceB, Function1 sourceC, int index, int caseIndex) {
        this.caseIndex = caseIndex;
        this.report = report;
        this.sourceA = sourceA;
        this.sourceB = sourceB;
        this.sourceC = sourceC;
        this.index = index;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // 0 calls stockListHeader and any other caseIndex calls stockList. Both get identical
        // arguments, so only this number decides which one renders.
        switch (caseIndex) {
            case 0:
                // arg1 is unboxed, so a null throws NullPointerException and a non-Integer throws
                // ClassCastException.
                return StockScreenKt.stockListHeader(report, sourceA, sourceB, sourceC, index, (Composer) arg0, ((Integer) arg1).intValue());
            default:
                return StockScreenKt.stockList(report, sourceA, sourceB, sourceC, index, (Composer) arg0, ((Integer) arg1).intValue());
        }
    }
}
