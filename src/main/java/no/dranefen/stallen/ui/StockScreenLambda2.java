/*
 * Holds a coroutine scope, a store, a stock row, a content provider, three states and two strings,
 * and renders one of two stock sheets when called with a CardScope, Composer and Integer. Kind 0
 * renders stockEventSheet, and every other kind renders takeOutSheetAction. Both receive the nine
 * stored values in the same order, followed by the three call arguments. Because both targets take
 * identical arguments, the kind is the only difference between instances built from the same
 * values.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.StockKindRow;

import cc.TernaryFunction;
import cc.ComposableFunction2;
import i1.CardScope;
import i2.ComposeState;
import i2.Composer;
import nc.CoroutineScope;

public final class StockScreenLambda2 implements TernaryFunction {
    // Selects which sheet is rendered.
    public final int kind;
    public final CoroutineScope scope;
    public final FarmStore store;
    public final StockKindRow row;
    public final ComposableFunction2 provider;
    public final ComposeState stateA;
    public final String label;
    public final ComposeState stateB;

    public final ComposeState stateC;

    public final String title;

    /**
     * The kind is the last of ten arguments. label and title are both Strings, so swapping them
     * still compiles but changes what each sheet receives.
     */
    public StockScreenLambda2(CoroutineScope coroutineScope, FarmStore farmStore, StockKindRow stockKindRow, ComposableFunction2 composablefunction2, ComposeState composeState, String str, ComposeState composeState2, ComposeState composeState3, String str2, int i) {
        this.kind = i;
        this.scope = coroutineScope;
        this.store = farmStore;
        this.row = stockKindRow;
        this.provider = composablefunction2;
        this.stateA = composeState;
        this.label = str;
        this.stateB = composeState2;
        this.stateC = composeState3;
        this.title = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (kind) {
            case 0:
                return StockScreenKt.stockEventSheet(
                        this.scope, this.store, this.row, this.provider,
                        this.stateA, this.label,
                        this.stateB, this.stateC, this.title,
                        (CardScope) obj, (Composer) obj2, (Integer) obj3);
            default:
                return StockScreenKt.takeOutSheetAction(
                        this.scope, this.store, this.row, this.provider,
                        this.stateA, this.label,
                        this.stateB, this.stateC, this.title,
                        (CardScope) obj, (Composer) obj2, (Integer) obj3);
        }
    }
}
