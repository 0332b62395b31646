/*
 * A two-argument e_2 callback that holds a FarmStore, a StockKindRow, a List, an a_2 and an int.
 * On each call it forwards them, plus the p_2 and int it receives, to one of two StockScreenKt
 * sheet functions chosen by kind.
 */
package no.dranefen.stallen.ui;

import cc.a_2;
import cc.e_2;

import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.StockKindRow;

import i2.p_2;

public final class StockRowInvoker implements e_2 {
    public final int kind;
    public final FarmStore store;
    public final StockKindRow row;
    public final List items;
    public final a_2 callback;
    /**
     * Passed through unchanged; nothing here checks it against the size of items.
     */
    public final int index;

    public StockRowInvoker(FarmStore store, StockKindRow row, List items, a_2 callback, int index, int kind) {
        this.kind = kind;
        this.store = store;
        this.row = row;
        this.items = items;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            // obj2 is unboxed from Integer, so a null or non-Integer second argument throws before
            // the sheet function runs.
            case 0: return StockScreenKt.stockEventSheet(this.store, this.row, this.items, this.callback, this.index, (p_2) obj, ((Integer) obj2).intValue());
            // Any kind other than 0 runs stockKindEditorSheet.
            default: return StockScreenKt.stockKindEditorSheet(this.store, this.row, this.items, this.callback, this.index, (p_2) obj, ((Integer) obj2).intValue());
        }
    }
}
