/*
 * Implements Kotlin's Function0. Invoking it passes the captured Function1 and count to stepSlotUp
 * for kind 0, or to stepSlotDown for any other kind.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StockCountProvider implements Function0 {
    public final int kind;

    public final Function1 fn;

    public StockCountProvider(int count, int kind, Function1 fn) {
        this.kind = kind;
        this.fn = fn;
        this.count = count;
    }

    /**
     * Declared after the constructor but still assigned there, which Java allows for a final
     * field.
     */
    public final int count;

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0:
                return StockScreenKt.stepSlotUp(this.fn, count);
            default:
                return StockScreenKt.stepSlotDown(this.fn, count);
        }
    }
}
