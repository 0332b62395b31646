/*
 * Forwards a card-content callback to either the duties ledger card or the event card detail. Both
 * receive the same four captured values plus the caller's card scope, composer and unboxed changed
 * value.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class DutiesEventForwarder implements cc.f_2 {
    public final int variant;
    public final i2.e1_2 first;
    public final FarmStore store;
    public final i2.e1_2 second;
    public final i2.c1_2 callback;

    /**
     * Both constructors take the same four types, and only the order of the first two parameters
     * differs. That order alone sets variant: state first gives 0, store first gives 1.
     */
    public DutiesEventForwarder(i2.e1_2 first, FarmStore store, i2.e1_2 second, i2.c1_2 callback) {
        variant = 0;
        this.first = first;
        this.store = store;
        this.second = second;
        this.callback = callback;
    }

    public DutiesEventForwarder(FarmStore store, i2.e1_2 first, i2.e1_2 second, i2.c1_2 callback) {
        variant = 1;
        this.first = first;
        this.store = store;
        this.second = second;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object cardScopeArg, Object composerArg, Object changedArg) {
        i1.z_2 cardScope = (i1.z_2) cardScopeArg;
        i2.p_2 composer = (i2.p_2) composerArg;
        int changed = ((Integer) changedArg).intValue();
        // Any variant other than 0 routes to the event detail. Whichever constructor was used,
        // both targets receive the fields in the same argument order.
        switch (variant) {
            case 0:
                return DutiesScreenKt.ledgerCardContent(first, store, second, callback, cardScope, composer, changed);
            default:
                return EventViewsKt.eventCardDetail(first, store, second, callback, cardScope, composer, changed);
        }
    }
}
