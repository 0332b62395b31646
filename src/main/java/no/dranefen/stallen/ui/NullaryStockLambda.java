/*
 * Zero-argument callback that runs one of thirty stock-screen or training-section handlers, each
 * given only the single captured action object. Kinds 0 to 21 route to StockScreenKt and kinds 22
 * onward to TrainingSectionKt. The handler is fixed at construction by kind, and every invoke
 * repeats the same call.
 */
package no.dranefen.stallen.ui;

public final class NullaryStockLambda implements cc.a_2 {
    // selects which lambda body invoke() runs
    public final int kind;
    /**
     * The only captured value; every handler receives this same object, so kind alone decides what
     * is done with it.
     */
    public final i2.e1_2 action;

    /**
     * No range check is made here: kind 29, any value above 28 and any negative value all end at
     * hideSourcesSheet.
     */
    public NullaryStockLambda(int kind, i2.e1_2 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return StockScreenKt.stockEventHandler(this.action);
            case 1:
                return StockScreenKt.stockScreenOpenKind(this.action);
            case 2:
                return StockScreenKt.calibrateSheetSave(this.action);
            case 3:
                return StockScreenKt.calibrateSheetConfirm(this.action);
            case 4:
                return StockScreenKt.kindEditorSave(this.action);
            case 5:
                return StockScreenKt.stockEventIncrement(this.action);
            case 6:
                return StockScreenKt.kindEditorToggle(this.action);
            case 7:
                return StockScreenKt.kindEditorDelete(this.action);
            case 8:
                return StockScreenKt.takeOutDecrement(this.action);
            case 9:
                return StockScreenKt.takeOutSheet(this.action);
            case 10:
                return StockScreenKt.stockItemSheetOpen(this.action);
            case 11:
                return StockScreenKt.stockItemSheetAction(this.action);
            case 12:
                return StockScreenKt.stockSheetClose(this.action);
            case 13:
                return StockScreenKt.stockItemSheet(this.action);
            case 14:
                return StockScreenKt.barnLoadDismiss(this.action);
            case 15:
                return StockScreenKt.barnLoadConfirm(this.action);
            case 16:
                return StockScreenKt.kindEditorClose(this.action);
            case 17:
                return StockScreenKt.resetItemSheetState(this.action);
            case 18:
                return StockScreenKt.stockScreenTapOne(this.action);
            case 19:
                return StockScreenKt.stockScreenSelectBarn(this.action);
            case 20:
                return StockScreenKt.stockScreenSelectAll(this.action);
            case 21:
                return StockScreenKt.stockScreenDismiss(this.action);
            // From this case on, the targets are training-section handlers rather than
            // stock-screen ones.
            case 22:
                return TrainingSectionKt.onTrainingDismissClick(this.action);
            case 23:
                return TrainingSectionKt.acknowledgeSourcesPrompt(this.action);
            case 24:
                return TrainingSectionKt.trainingSectionState(this.action);
            case 25:
                return TrainingSectionKt.onTrainingConnectClick(this.action);
            case 26:
                return TrainingSectionKt.clearSourceSelection(this.action);
            case 27:
                return TrainingSectionKt.sourcesSheetState(this.action);
            case 28:
                return TrainingSectionKt.onSourcesDismiss(this.action);
            // Covers kind 29 and every value not matched above.
            default:
                return TrainingSectionKt.hideSourcesSheet(this.action);
        }
    }
}
