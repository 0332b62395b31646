/*
 * Three constructors each fix kind themselves and spread their eleven arguments over one shared
 * set of fields. invoke reads those fields back to call bucketSheet, emergencyCardSheet or
 * onSendCodeClick. In every case the target receives the constructor's arguments in the order they
 * were passed, though field names do not match the parameters they hold.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

/** Dispatches invoke() to one of 3 lambda bodies chosen by {@code kind}. */
public final class RecipeActionThunk implements cc.a_2 {
    public final int kind;
    /**
     * These fields are typed Object because their contents vary by constructor; items holds a List
     * for kind 0 but an i2.e1_2 for kinds 1 and 2.
     */
    public final Object items;
    public final Object draft;
    public final nc.v_2 coScope;
    public final i2.e1_2 focus;
    public final i2.e1_2 notDate;
    public final Object price;
    public final i2.e1_2 min;
    public final i2.e1_2 shoe;
    public final FarmStore store;
    public final Object owner;
    public final Object action;

    /**
     * Sets kind 0. Parameter stabler goes into min and parameter min into shoe, which bucketSheet
     * reads as its seventh and eighth arguments.
     */
    public RecipeActionThunk(List items, RecipeDraft medication, nc.v_2 x,
                      i2.e1_2 y, i2.e1_2 h,
                      u2.t_2 price, i2.e1_2 stabler,
                      i2.e1_2 min, FarmStore store,
                      FarmUser state, cc.a_2 startDate) {
        this.kind = 0;
        this.items = items; this.draft = medication; this.coScope = x; this.focus = y;
        this.notDate = h; this.price = price; this.min = stabler; this.shoe = min;
        this.store = store; this.owner = state; this.action = startDate;
    }

    /**
     * Sets kind 2. Every argument from the second on except y must be an i2.e1_2; the last three
     * go to price, owner and action.
     */
    public RecipeActionThunk(nc.v_2 scope, i2.e1_2 medication,
                      i2.e1_2 x, FarmStore y,
                      i2.e1_2 h, i2.e1_2 price,
                      i2.e1_2 min, i2.e1_2 shoe,
                      i2.e1_2 note, i2.e1_2 item,
                      i2.e1_2 extra) {
        this.kind = 2;
        this.coScope = scope; this.focus = medication; this.notDate = x;
        this.store = y; this.min = h; this.shoe = price;
        this.items = min; this.draft = shoe; this.price = note;
        this.owner = item; this.action = extra;
    }

    /**
     * Sets kind 1. It differs from the kind 2 constructor in its fifth and sixth parameter types,
     * FarmUser and cc.a_2, which is how overload resolution tells them apart.
     */
    public RecipeActionThunk(nc.v_2 scope, i2.e1_2 medication,
                      i2.e1_2 x, FarmStore y,
                      FarmUser h, cc.a_2 price,
                      i2.e1_2 min, i2.e1_2 shoe,
                      i2.e1_2 h2, i2.e1_2 state,
                      i2.e1_2 note) {
        this.kind = 1;
        this.coScope = scope; this.focus = medication; this.notDate = x;
        this.store = y; this.owner = h; this.action = price;
        this.min = min; this.shoe = shoe; this.items = h2;
        this.draft = state; this.price = note;
    }

    @Override public final Object invoke() {
        // Kinds 0 and 1 are matched directly; the default branch covers kind 2, the only other
        // value the constructors set.
        switch (kind) {
            case 0: return MinHestScreenKt.bucketSheet((List) items, (RecipeDraft) draft, coScope, focus, notDate, (u2.t_2) price, min, shoe, store, (FarmUser) owner, (cc.a_2) action);
            case 1: return MinHestScreenKt.emergencyCardSheet(coScope, focus, notDate, store, (FarmUser) owner, (cc.a_2) action, min, shoe, (i2.e1_2) items, (i2.e1_2) draft, (i2.e1_2) price);
            default: return no.dranefen.stallen.ui.PhoneFieldKt.onSendCodeClick(coScope, focus, notDate, store, min, shoe, (i2.e1_2) items, (i2.e1_2) draft, (i2.e1_2) price, (i2.e1_2) owner, (i2.e1_2) action);
        }
    }
}
