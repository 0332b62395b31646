/*
 * Looks up an entry of the captured list by the integer it receives, using one of two static
 * helpers.
 */
package no.dranefen.stallen;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Index lookups over a captured list.
public final class IndexedListAction implements Function1 {
    public final int kind;
    public final List list;

    public IndexedListAction(int kind, List list) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final Object invoke(Object indexArg) {
        int kind = this.kind;
        // The argument is unboxed from Integer, so a null throws NullPointerException and a
        // non-Integer throws ClassCastException before any lookup.
        int index = (Integer) indexArg;
        switch (kind) {
            case 0: {
                return ModelsKt.careLabelAt(index, list);
            }
            default: {
                return RideRecorder.gaitCodeAt(index, list);
            }
        }
    }
}
