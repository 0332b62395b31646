/*
 * Holds the captured arguments for seven different screen-building calls in one object. When
 * invoked with a scope, a composer and a changed value, it forwards them to the call chosen by
 * kind. Each constructor fixes kind to a value from 0 to 6 and stores its arguments into the
 * shared fields, so a field's real type depends on which constructor ran. invoke casts each field
 * back to that type. The three invoke arguments always go on as the last three parameters of the
 * target.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

import java.time.ZoneId;
import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.JournalReport;

// Several composable lambdas share this class; kind picks the body that runs.
public final class AdminScreenLambda
        implements cc.f_2 {
    /**
     * Set only by the constructors, to a value from 0 to 6; kind 6 is the one that reaches the
     * default branch of invoke.
     */
    public final int kind;
    /**
     * The Object fields change type by kind: for example, second is a List for kinds 0, 1, 3 and
     * 5, a c1_2 for kind 4, and an i2.e1_2 for kinds 2 and 6.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * store is typed Object because kind 6 puts an i2.e1_2 here; every other kind puts a
     * FarmStore.
     */
    public final Object store;
    /**
     * state is an i2.e1_2 in every kind, so invoke passes it without a cast.
     */
    public final i2.e1_2 state;
    public final Object extra;

    /**
     * Kind 0, for demoSubCard: the nc.v_2 named scope lands in fourth, which is unrelated to the
     * invoke parameter that is also named scope.
     */
    public AdminScreenLambda(String first, List second, String third,
            nc.v_2 scope, FarmStore store, i2.e1_2 state, i2.e1_2 extra) {
        this.kind = 0; this.first = first; this.second = second;
        this.third = third; this.fourth = scope; this.store = store;
        this.state = state; this.extra = extra;
    }

    /**
     * Kind 6: zone goes to first and last goes to store, so invoke later casts store to i2.e1_2
     * rather than FarmStore.
     */
    public AdminScreenLambda(ZoneId zone, i2.e1_2 state, i2.e1_2 extra,
            i2.e1_2 third, i2.e1_2 second, c1_2 flag, i2.e1_2 last) {
        this.kind = 6; this.first = zone; this.state = state;
        this.extra = extra; this.third = third; this.second = second;
        this.fourth = flag; this.store = last;
    }

    /**
     * Kind 5: extra keeps the boxed Integer, and invoke passes it on as an Integer without
     * unboxing it.
     */
    public AdminScreenLambda(List second, List third, nc.v_2 scope,
            FarmStore store, Integer extra, i2.e1_2 state, String first) {
        this.kind = 5; this.second = second; this.third = third;
        this.fourth = scope; this.store = store; this.extra = extra;
        this.state = state; this.first = first;
    }

    /**
     * Kind 3: the u2.t_2 is stored in first and becomes the fourth argument of purringCardList.
     */
    public AdminScreenLambda(List second, u2.t_2 first, nc.v_2 scope,
            i2.e1_2 state, i2.e1_2 extra, i2.e1_2 third, FarmStore store) {
        this.kind = 3; this.second = second; this.fourth = scope;
        this.store = store; this.first = first; this.state = state;
        this.extra = extra; this.third = third;
    }

    /**
     * Kind 2: the argument order here differs from usagePage, and invoke restores it as fourth,
     * store, state, extra, first, third, second.
     */
    public AdminScreenLambda(nc.v_2 scope, i2.e1_2 state, i2.e1_2 extra,
            i2.e1_2 first, FarmStore store, i2.e1_2 third, i2.e1_2 second) {
        this.kind = 2; this.fourth = scope; this.store = store;
        this.state = state; this.extra = extra; this.first = first;
        this.third = third; this.second = second;
    }

    /**
     * Kind 1: the c1_2 flag is stored in fourth, and the cc.a_2 is stored in first.
     */
    public AdminScreenLambda(FarmStore store, cc.a_2 first, List second,
            i2.e1_2 state, i2.e1_2 extra, i2.e1_2 third, c1_2 flag) {
        this.kind = 1; this.store = store; this.first = first;
        this.second = second; this.state = state; this.extra = extra;
        this.third = third; this.fourth = flag;
    }

    /**
     * Kind 4: report goes to first and the c1_2 flag goes to second, whereas kinds 1 and 6 keep
     * their flag in fourth.
     */
    public AdminScreenLambda(JournalReport report, i2.e1_2 state, nc.v_2 scope,
            FarmStore store, i2.e1_2 extra, i2.e1_2 third, c1_2 flag) {
        this.kind = 4; this.first = report; this.state = state;
        this.fourth = scope; this.store = store; this.extra = extra;
        this.third = third; this.second = flag;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // Each case casts a field to the type its own constructor stored there, so a constructor
        // and its case must be changed together, or a ClassCastException follows. changed is cast
        // to Integer and unboxed, so a null value throws.
        switch (kind) {
        case 0:
            return AdminPagesKt.demoSubCard((String) first,
                    (List) second, (String) third,
                    (nc.v_2) fourth, (FarmStore) store,
                    state, (i2.e1_2) extra, (i1.z_2) scope, (i2.p_2) composer,
                    ((Integer) changed).intValue());
        case 1:
            return AdminPagesKt.planSloddSheet((FarmStore) store,
                    (cc.a_2) first, (List) second,
                    state, (i2.e1_2) extra, (i2.e1_2) third,
                    (c1_2) fourth, (i1.z_2) scope, (i2.p_2) composer,
                    ((Integer) changed).intValue());
        case 2:
            return AdminPagesKt.usagePage((nc.v_2) fourth,
                    (FarmStore) store, state, (i2.e1_2) extra, (i2.e1_2) first,
                    (i2.e1_2) third, (i2.e1_2) second, (i1.z_2) scope,
                    (i2.p_2) composer, ((Integer) changed).intValue());
        case 3:
            return AdminPagesKt.purringCardList((List) second,
                    (nc.v_2) fourth, (FarmStore) store,
                    (u2.t_2) first, state, (i2.e1_2) extra,
                    (i2.e1_2) third, (i1.z_2) scope, (i2.p_2) composer,
                    ((Integer) changed).intValue());
        case 4:
            return AdminRegisterKt.journalBody(
                    (JournalReport) first, state, (nc.v_2) fourth,
                    (FarmStore) store, (i2.e1_2) extra, (i2.e1_2) third, (c1_2) second,
                    (i1.z_2) scope, (i2.p_2) composer, ((Integer) changed).intValue());
        case 5:
            return HesterScreenKt.claimDaysSheetHandler(
                    (List) second, (List) third, (nc.v_2) fourth,
                    (FarmStore) store, (Integer) extra,
                    state, (String) first, (i1.z_2) scope, (i2.p_2) composer,
                    ((Integer) changed).intValue());
        default:
            // Reached only by kind 6, because kind is final and every constructor sets it to one
            // of 0 to 6.
            return PostsKt.postScheduleContent((ZoneId) first, state,
                    (i2.e1_2) extra, (i2.e1_2) third, (i2.e1_2) second,
                    (c1_2) fourth, (i2.e1_2) store, (i1.z_2) scope, (i2.p_2) composer,
                    ((Integer) changed).intValue());
        }
    }
}
