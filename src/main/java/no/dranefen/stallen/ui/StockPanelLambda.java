/*
 * Captures a store, two lists, an a_2 action and changed. On invoke it passes them with the two
 * arguments to the barn-load sheet action for kind 0, or to the barn-load sheet itself for any
 * other kind.
 */
package no.dranefen.stallen.ui;

import cc.e_2;

import cc.a_2;

import i2.p_2;

import java.util.List;

import no.dranefen.stallen.FarmStore;

public final class StockPanelLambda implements e_2 {
    public final int kind;

    public final FarmStore store;

    public final List list;

    public final List list1;

    public final a_2 action;

    public final int changed;

    public StockPanelLambda(FarmStore store, List list, List list1, a_2 action, int changed, int kind) {
        this.kind = kind;
        this.store = store;
        this.list = list;
        this.list1 = list1;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object var1, Object var2) {
        // Both branches take identical arguments, so kind only decides which function runs. The
        // second argument is cast to Integer, and a non-Integer throws ClassCastException.
        switch(this.kind) {
            case 0:
                return StockScreenKt.barnLoadSheetAction(this.store, this.list, this.list1, this.action, this.changed, (p_2)var1, (Integer)var2);
            default:
                 return StockScreenKt.barnLoadSheet(this.store, this.list, this.list1, this.action, this.changed, (p_2)var1, (Integer)var2);
        }
    }
}
