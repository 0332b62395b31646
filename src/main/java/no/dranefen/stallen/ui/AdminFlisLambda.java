/*
 * Defers one of three admin actions until invoke() is called with no arguments. kind picks the
 * target, and the store plus the three captured e1_2 values are passed through unchanged, in
 * constructor order.
 */
package no.dranefen.stallen.ui;

import cc.a_2;

import i2.e1_2;

import no.dranefen.stallen.FarmStore;

public final class AdminFlisLambda implements a_2 {
    public final int kind;

    public final FarmStore store;

    public final e1_2 first;

    public final e1_2 second;

    public final e1_2 third;

    public AdminFlisLambda(FarmStore store, e1_2 first, e1_2 second, e1_2 third, int kind) {
        this.kind = kind;
        this.store = store;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        // Only 0 and 1 are matched explicitly. Any other value, including a negative one, runs the
        // delete path.
        switch(this.kind) {
            case 0:
                return AdminPagesKt.biosecurityAdminAction(this.store, this.first, this.second, this.third);
            case 1:
                return FlisKt.flisAdminSave(this.store, this.first, this.second, this.third);
            default:
                return FlisKt.flisAdminDelete(this.store, this.first, this.second, this.third);
        }
    }
}
