/*
 * Calls calLastSeenRow when kind is 0 and calLastSeenList for any other kind, passing the same
 * five captured values plus the composer and the unboxed changed value.
 */
package no.dranefen.stallen.ui;

import java.util.List;

public final class HorseCalendarLambda
        implements cc.e_2 {
    public final int kind;
    public final List items;
    public final String label;
    public final boolean total;
    public final cc.c_2 handler;
    public final int count;

    public HorseCalendarLambda(List items, String label, boolean total,
            cc.c_2 handler, int count, int kind) {
        this.kind = kind; this.items = items; this.label = label;
        this.total = total; this.handler = handler; this.count = count;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // kind comes from the caller here, so any nonzero value selects the list builder, and
        // changed must be a non-null Integer.
        switch (kind) {
        case 0:
            return HorseCalendarKt.calLastSeenRow(items, label, total, handler,
                    count, (i2.p_2) composer, ((Integer) changed).intValue());
        default:
            return HorseCalendarKt.calLastSeenList(items, label, total, handler,
                    count, (i2.p_2) composer, ((Integer) changed).intValue());
        }
    }
}
