package no.dranefen.stallen.ui;

import cc.a_2;

import cc.c_2;

/**
 * A no-argument callback that steps a slot count up or down through fn. The count is captured once
 * at construction, so later changes to the source count are not reflected.
 */
public final class StockCountProvider implements a_2 {
    public final int kind;

    public final c_2 fn;

    public StockCountProvider(int count, int kind, c_2 fn) {
        this.kind = kind;
        this.fn = fn;
        this.count = count;
    }

    public final int count;

    @Override
    public final Object invoke() {
        // Kind 0 steps up, and any other kind steps down.
        switch(this.kind) {
            case 0:
                return StockScreenKt.stepSlotUp(this.fn, count);
            default:
                return StockScreenKt.stepSlotDown(this.fn, count);
        }
    }
}
