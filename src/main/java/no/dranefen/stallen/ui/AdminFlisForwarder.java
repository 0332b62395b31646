/*
 * Turns a one-argument callback into a call on one of two admin functions. The Boolean argument is
 * unboxed and passed along with the store and the two held values. Variant 0 picks the booking
 * admin function, and any other value picks the toggle.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class AdminFlisForwarder implements cc.c_2 {
    public final int variant;
    public final FarmStore store;
    public final i2.e1_2 first;
    public final i2.e1_2 second;

    public AdminFlisForwarder(FarmStore store, i2.e1_2 first, i2.e1_2 second, int variant) {
        this.variant = variant;
        this.store = store;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object flagArg) {
        int variant = this.variant;
        // A null argument throws NullPointerException here, and a non-Boolean argument throws
        // ClassCastException, before either target runs.
        boolean value = ((Boolean) flagArg).booleanValue();
        switch (variant) {
            case 0:
                return AdminPagesKt.bookingAdmin(store, first, second, value);
            default:
                return FlisKt.toggleFlisAdmin(store, first, second, value);
        }
    }
}
