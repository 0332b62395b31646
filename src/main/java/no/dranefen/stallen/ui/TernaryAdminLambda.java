/*
 * Three-argument callback with no kind switch. It always forwards thirteen captured values and its
 * three call arguments to AdminPagesKt.feedItemCardContent, so every invoke renders the same feed
 * item card from the same captured state.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FeedItem;

public final class TernaryAdminLambda implements cc.f_2 {
    public final nc.v_2 model;
    public final FarmStore store;
    public final FeedItem item;
    public final int number;
    public final cc.a_2 action;
    public final i2.e1_2 state1;
    public final i2.e1_2 state2;
    public final i2.e1_2 state3;
    public final i2.e1_2 state4;
    public final i2.e1_2 state5;
    public final i2.e1_2 state6;
    public final i2.e1_2 state7;
    public final i2.e1_2 state8;

    /**
     * The parameter order differs from the forwarding order. Here state1 to state3 follow model
     * directly, and store, item, number and action sit between state3 and state4. In the call, the
     * order is model, store, item, number, action, then state1 through state8.
     */
    public TernaryAdminLambda(
            nc.v_2 model,
            i2.e1_2 state1,
            i2.e1_2 state2,
            i2.e1_2 state3,
            FarmStore store,
            FeedItem item,
            int number,
            cc.a_2 action,
            i2.e1_2 state4,
            i2.e1_2 state5,
            i2.e1_2 state6,
            i2.e1_2 state7,
            i2.e1_2 state8
    ) {
        this.model = model;
        this.store = store;
        this.item = item;
        this.number = number;
        this.action = action;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
        this.state6 = state6;
        this.state7 = state7;
        this.state8 = state8;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // The captured values go first, in field order, and the call arguments last: scope is cast
        // to i1.z_2, composer to i2.p_2 and changed to Integer.
        return AdminPagesKt.feedItemCardContent(
                this.model,
                this.store,
                this.item,
                this.number,
                this.action,
                this.state1,
                this.state2,
                this.state3,
                this.state4,
                this.state5,
                this.state6,
                this.state7,
                this.state8,
                ((i1.z_2) scope),
                ((i2.p_2) composer),
                (Integer) changed
        );
    }
}
