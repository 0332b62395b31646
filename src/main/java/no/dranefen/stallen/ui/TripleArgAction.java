/*
 * Captures up to nine values and, when invoked with an i1.z_2, an i2.p_2 and an int, forwards them
 * to one of three list or sheet content functions. Each constructor fixes its own kind and fills
 * the untyped slots its own way: list, store, fourth, fifth, sixth and extra hold states, lists, a
 * scope, a store or a context depending on kind. The invoke branch for that kind casts the slots
 * back by the same mapping. The first, second and third fields are always i2.e1_2 values passed
 * through as is. Any change to one constructor's slot layout must be mirrored in its branch.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import no.dranefen.stallen.EquipeData;
import no.dranefen.stallen.FarmStore;

public final /* synthetic */ class TripleArgAction implements cc.f_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object list;
    public final /* synthetic */ i2.e1_2 first;
    public final /* synthetic */ i2.e1_2 second;
    public final /* synthetic */ i2.e1_2 third;
    public final /* synthetic */ Object store;
    public final /* synthetic */ Object fourth;
    public final /* synthetic */ Object fifth;
    public final /* synthetic */ Object sixth;
    public final /* synthetic */ Object extra;

    /**
     * Kind 2: the scope goes into list and the store into store, and the remaining four states
     * fill fourth through extra, matching the default branch's casts.
     */
    public /* synthetic */ TripleArgAction(i2.e1_2 first, i2.e1_2 second, i2.e1_2 third,
            i2.e1_2 fourth, i2.e1_2 fifth, i2.e1_2 sixth, i2.e1_2 extra,
            nc.v_2 scope, FarmStore farmStore) {
        this.kind = 2;
        this.list = scope;
        this.store = farmStore;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.extra = extra;
    }

    /**
     * Kind 1 stores the entries ArrayList in store and the results list in list, regardless of the
     * field names. The scope, FarmStore and Context go to fifth, sixth and extra.
     */
    public /* synthetic */ TripleArgAction(ArrayList entries, EquipeData data,
            List results, i2.e1_2 first, nc.v_2 scope, FarmStore farmStore, Context context,
            i2.e1_2 second, i2.e1_2 third) {
        this.kind = 1;
        this.store = entries;
        this.fourth = data;
        this.list = results;
        this.first = first;
        this.fifth = scope;
        this.sixth = farmStore;
        this.extra = context;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 0 keeps rows in list, colors in store and the title String in extra, and spreads the
     * six states over first through sixth.
     */
    public /* synthetic */ TripleArgAction(List rows, List colors, i2.e1_2 first,
            i2.e1_2 second, i2.e1_2 third, i2.e1_2 fourth, i2.e1_2 fifth, String title,
            i2.e1_2 sixth) {
        this.kind = 0;
        this.list = rows;
        this.store = colors;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.extra = title;
        this.sixth = sixth;
    }

    @Override
    public final Object invoke(Object obj, Object obj1, Object obj2) {
        switch (kind) {
            case 0: {
                List rows = (List) list;
                List colors = (List) store;
                i2.e1_2 fourthState = (i2.e1_2) fourth;
                i2.e1_2 fifthState = (i2.e1_2) fifth;
                String title = (String) extra;
                i2.e1_2 sixthState = (i2.e1_2) sixth;
                i1.z_2 card = (i1.z_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                int i = (Integer) obj2;
                // The title goes between the fifth and sixth states, so the argument order does
                // not follow slot order.
                return AdminPagesKt.adminListContent(rows, colors, first, second, third, fourthState, fifthState, title,
                        sixthState, card, comp, i);
            }
            case 1: {
                ArrayList entries = (ArrayList) store;
                EquipeData data = (EquipeData) fourth;
                List results = (List) list;
                nc.v_2 scope = (nc.v_2) fifth;
                // From here the local store shadows the field, which this branch already read as
                // the entries list.
                FarmStore store = (FarmStore) sixth;
                Context context = (Context) extra;
                i1.z_2 card = (i1.z_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                int i = (Integer) obj2;
                return EquipeViewKt.equipeListContent(entries, data, results, first, scope, store, context, second, third,
                        card, comp, i);
            }
            // Reached for kind 2, the only remaining value any constructor sets.
            default: {
                nc.v_2 scope = (nc.v_2) list;
                // The field needs this. because a local of the same name is being declared here,
                // and a bare name would refer to that local.
                FarmStore store = (FarmStore) this.store;
                i2.e1_2 fourthState = (i2.e1_2) fourth;
                i2.e1_2 fifthState = (i2.e1_2) fifth;
                i2.e1_2 sixthState = (i2.e1_2) sixth;
                i2.e1_2 extraState = (i2.e1_2) extra;
                i1.z_2 card = (i1.z_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                int i = (Integer) obj2;
                return SheetsKt.sheetFormContent(scope, store, first, second, third, fourthState, fifthState, sixthState,
                        extraState, card, comp, i);
            }
        }
    }
}
