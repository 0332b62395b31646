/*
 * Captures everything a stock row's actions need: a coroutine scope, three state holders, the
 * store, the row, a string and a callback. On a no-argument call it hands all eight, in one fixed
 * order, to the stock screen's save, delete or adjust handler.
 */
package no.dranefen.stallen.ui;

import functions.ComposableFunction2;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class StockScreenDispatch implements ComposableFunction2 {
    public final int kind;
    public final coroutines.CoroutineScope scope;
    public final runtime.ComposeState stateA;
    public final runtime.ComposeState stateB;
    public final no.dranefen.stallen.FarmStore store;
    public final no.dranefen.stallen.StockKindRow row;
    public final String text;
    public final ComposableFunction2 callback;
    public final runtime.ComposeState stateC;

    public StockScreenDispatch(coroutines.CoroutineScope scope, runtime.ComposeState stateA, runtime.ComposeState stateB, no.dranefen.stallen.FarmStore store, no.dranefen.stallen.StockKindRow row, String text, ComposableFunction2 callback, runtime.ComposeState stateC, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.stateA = stateA;
        this.stateB = stateB;
        this.store = store;
        this.row = row;
        this.text = text;
        this.callback = callback;
        this.stateC = stateC;
    }

    @Override
    public final Object invoke() {
        // The fields are copied into locals in a different order than they are passed. Every
        // branch calls in the constructor's parameter order, so the three handlers receive
        // identical arguments and differ only by kind.
        int kind = this.kind;
        ComposableFunction2 callback = this.callback;
        runtime.ComposeState stateC = this.stateC;
        coroutines.CoroutineScope scope = this.scope;
        runtime.ComposeState stateA = this.stateA;
        runtime.ComposeState stateB = this.stateB;
        no.dranefen.stallen.FarmStore store = this.store;
        no.dranefen.stallen.StockKindRow row = this.row;
        String s = this.text;
        // Kind 0 saves and 1 deletes; any other value adjusts, so an instance built with kind 2
        // reaches onStockAdjust.
        switch (kind) {
            case 0:
                return StockScreenKt.onStockSave(
                        scope, stateA, stateB, store, row, s, callback, stateC);
            case 1:
                return StockScreenKt.onStockDelete(
                        scope, stateA, stateB, store, row, s, callback, stateC);
            default:
                return StockScreenKt.onStockAdjust(
                        scope, stateA, stateB, store, row, s, callback, stateC);
        }
    }
}
