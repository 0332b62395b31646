/*
 * Keeps the inputs for one of two calls in shared fields: peek content for kind 0 or a full ride
 * save card for kind 1. invoke casts each field back to the type its constructor stored, then
 * appends p1 as i2.p_2 and p2 as Integer. Since one field holds different things per kind, each
 * constructor's assignments show what the fields contain.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.RideRecorder;

// Riding-related Compose callbacks with several rendering inputs.
public final class RidePeekHandler implements cc.e_2 {
    public final int kind;
    public final Object primary;
    public final Object second;
    public final Object third;
    public final Object items;
    public final i2.e1_2 model;
    public final i2.e1_2 label;
    public final Object user;
    public final FarmStore store;
    public final Object state;
    public final Object stateTwo;
    public final i2.e1_2 extra;

    /**
     * Kind 1 stores recorder in primary, scope in second, horseIds in third, activeId in items,
     * gait in stateTwo, selectedHorseIds in user and startMs in state. rideSaveCardFull then
     * receives extra (activeKind) before items (activeId) and label (activeName), an order that
     * differs from this parameter list.
     */
    public RidePeekHandler(RideRecorder recorder, i2.e1_2 active, GaitAnalysis gait,
                           FarmStore store, nc.v_2 scope, List horseIds,
                           i2.e1_2 activeKind, c1_2 activeId, i2.e1_2 activeName,
                           i2.e1_2 selectedHorseIds, i2.e1_2 startMs) {
        this.kind = 1;
        this.primary = recorder;
        this.model = active;
        this.stateTwo = gait;
        this.store = store;
        this.second = scope;
        this.third = horseIds;
        this.extra = activeKind;
        this.items = activeId;
        this.label = activeName;
        this.user = selectedHorseIds;
        this.state = startMs;
    }

    /**
     * Kind 0 stores the arguments in field declaration order, from onOpen in primary to closeState
     * in extra, so peekContent receives them in the order they were passed here.
     */
    public RidePeekHandler(cc.a_2 onOpen, i2.c3_2 observed, f1.x0_2 listState,
                           t4.c_2 loader, i2.e1_2 openState, i2.b1_2 peekState,
                           String title, FarmStore store, FarmUser farmUser,
                           cc.a_2 onClose, i2.e1_2 closeState) {
        this.kind = 0;
        this.primary = onOpen;
        this.second = observed;
        this.third = listState;
        this.items = loader;
        this.model = openState;
        this.label = peekState;
        this.user = title;
        this.store = store;
        this.state = farmUser;
        this.stateTwo = onClose;
        this.extra = closeState;
    }

    /**
     * Only kind 0 selects peekContent; any other value goes to rideSaveCardFull.
     */
    @Override public Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                return HorsePeekKt.peekContent((cc.a_2) primary, (i2.c3_2) second,
                        (f1.x0_2) third, (t4.c_2) items, model, (i2.b1_2) label,
                        (String) user, store, (FarmUser) state, (cc.a_2) stateTwo, extra,
                        (i2.p_2) p1, (Integer) p2);
            default:
                return RideViewsKt.rideSaveCardFull((RideRecorder) primary, model,
                        (GaitAnalysis) stateTwo, store, (nc.v_2) second, (List) third, extra,
                        (c1_2) items, label, (i2.e1_2) user, (i2.e1_2) state,
                        (i2.p_2) p1, (Integer) p2);
        }
    }
}
