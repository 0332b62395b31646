/*
 * Captures the eleven arguments of one of five form or sheet builders and replays them when the
 * object is invoked, adding the scope, composer and changed values. Each constructor fixes kind
 * and fills every field. The fields typed cc.a_2, FarmStore, nc.v_2 or i2.e1_2 hold the same kind
 * of value in every branch. The four Object fields change type by kind and are cast back in
 * invoke. Kind 4 is handled by the default branch.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.StockKindRow;

// Several composable lambdas share this class; kind picks the body that runs.
public final class FormScreenLambda
        implements cc.f_2 {
    /**
     * Set by the constructors to a value from 0 to 4, and only kind 4 falls to the default branch.
     */
    public final int kind;
    public final cc.a_2 content;
    /**
     * payload is a String for kinds 0, 1 and 4, and a FarmUser for kinds 2 and 3.
     */
    public final Object payload;
    public final FarmStore store;
    /**
     * extra is a Meal for kind 0, a c1_2 for kind 1, an i2.e1_2 for kind 2, a cc.a_2 for kind 3
     * and a List for kind 4.
     */
    public final Object extra;
    public final nc.v_2 context;
    public final i2.e1_2 first;
    public final i2.e1_2 second;
    /**
     * items is a List for kinds 0 and 4, an i2.e1_2 for kinds 1 and 2, and a d.k_2 for kind 3.
     */
    public final Object items;
    public final i2.e1_2 third;
    public final i2.e1_2 fourth;
    /**
     * fifth is an i2.e1_2 for every kind except 4, where it holds the StockKindRow.
     */
    public final Object fifth;

    /**
     * Kind 0: the parameters arrive in the same order in which invoke passes them to
     * buildSwapRoundContent.
     */
    public FormScreenLambda(cc.a_2 content, String payload, FarmStore store, Meal extra,
            nc.v_2 context, i2.e1_2 first, i2.e1_2 second, List items,
            i2.e1_2 third, i2.e1_2 fourth, i2.e1_2 fifth) {
        this.kind = 0; this.content = content; this.payload = payload;
        this.store = store; this.extra = extra; this.context = context;
        this.first = first; this.second = second; this.items = items;
        this.third = third; this.fourth = fourth; this.fifth = fifth;
    }

    /**
     * Kind 1: this constructor also follows the order of its call, buildNewEventContent, so
     * payload comes last.
     */
    public FormScreenLambda(cc.a_2 content, nc.v_2 context, FarmStore store,
            i2.e1_2 first, i2.e1_2 second, i2.e1_2 third, i2.e1_2 fourth, c1_2 extra,
            i2.e1_2 fifth, i2.e1_2 items, String payload) {
        this.kind = 1; this.content = content; this.context = context;
        this.store = store; this.first = first; this.second = second;
        this.third = third; this.fourth = fourth; this.extra = extra;
        this.fifth = fifth; this.items = items; this.payload = payload;
    }

    /**
     * Kind 4: the two lists go into items and extra and row goes into fifth; together they form
     * the first three arguments of barnLoadSheet.
     */
    public FormScreenLambda(List items, List extra, StockKindRow row, FarmStore store,
            nc.v_2 context, String payload, cc.a_2 content,
            i2.e1_2 first, i2.e1_2 second, i2.e1_2 third, i2.e1_2 fourth) {
        this.kind = 4; this.items = items; this.extra = extra; this.fifth = row;
        this.store = store; this.context = context; this.payload = payload;
        this.content = content; this.first = first; this.second = second;
        this.third = third; this.fourth = fourth;
    }

    /**
     * Kind 2: user is stored in payload and becomes the first argument of showEmergencyCard, ahead
     * of context.
     */
    public FormScreenLambda(nc.v_2 context, i2.e1_2 first, i2.e1_2 second,
            FarmStore store, FarmUser user, cc.a_2 content,
            i2.e1_2 third, i2.e1_2 fourth, i2.e1_2 fifth, i2.e1_2 extra, i2.e1_2 items) {
        this.kind = 2; this.payload = user; this.context = context;
        this.store = store; this.content = content; this.first = first;
        this.second = second; this.third = third; this.fourth = fourth;
        this.fifth = fifth; this.extra = extra; this.items = items;
    }

    /**
     * Kind 3: user again goes into payload, which here is the fifth argument of profileCard, and
     * the second cc.a_2 goes into extra.
     */
    public FormScreenLambda(FarmStore store, i2.e1_2 first, i2.e1_2 second,
            nc.v_2 context, FarmUser user, cc.a_2 content, cc.a_2 extra, d.k_2 items,
            i2.e1_2 third, i2.e1_2 fourth, i2.e1_2 fifth) {
        this.kind = 3; this.store = store; this.first = first; this.second = second;
        this.context = context; this.payload = user; this.content = content;
        this.extra = extra; this.items = items; this.third = third;
        this.fourth = fourth; this.fifth = fifth;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // The constructors take typed parameters, so each cast matches what was stored as long as
        // each case mirrors its constructor. changed must be a non-null Integer because it is
        // unboxed.
        switch (kind) {
        case 0:
            return DutyFormsKt.buildSwapRoundContent(content, (String) payload,
                    store, (Meal) extra, context, first, second,
                    (List) items, third, fourth, (i2.e1_2) fifth,
                    (i1.z_2) scope, (i2.p_2) composer, ((Integer) changed).intValue());
        case 1:
            return DutyFormsKt.buildNewEventContent(content, context, store,
                    first, second, third, fourth, (c1_2) extra, (i2.e1_2) fifth,
                    (i2.e1_2) items, (String) payload,
                    (i1.z_2) scope, (i2.p_2) composer, ((Integer) changed).intValue());
        case 2:
            return MinHestScreenKt.showEmergencyCard((FarmUser) payload,
                    context, store, content, first, second, third, fourth,
                    (i2.e1_2) fifth, (i2.e1_2) extra, (i2.e1_2) items,
                    (i1.z_2) scope, (i2.p_2) composer, ((Integer) changed).intValue());
        case 3:
            return SheetsKt.profileCard(store, first, second, context,
                    (FarmUser) payload, content, (cc.a_2) extra, (d.k_2) items,
                    third, fourth, (i2.e1_2) fifth,
                    (i1.z_2) scope, (i2.p_2) composer, ((Integer) changed).intValue());
        default:
            return StockScreenKt.barnLoadSheet((List) items, (List) extra,
                    (StockKindRow) fifth, store, context, (String) payload, content,
                    first, second, third, fourth,
                    (i1.z_2) scope, (i2.p_2) composer, ((Integer) changed).intValue());
        }
    }
}
