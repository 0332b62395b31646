/*
 * Adapts a single-argument invoke to one of eight handlers, chosen by kind, that take the captured
 * state plus the incoming value. The handlers cover admin pages, login, barcode scan, chat and
 * horse screens. Each constructor fixes a kind and a layout for the Object slots first, second,
 * third and fourth. invoke casts those slots, and the value, back to the types that kind's handler
 * takes.
 */
package no.dranefen.stallen.ui;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import no.dranefen.stallen.ChatScope;
import no.dranefen.stallen.FarmInfo;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class ValueHandler implements cc.c_2 {
    /**
     * The Object slots hold different types per kind; state is always an i2.e1_2.
     */
    public final Object first;
    public final i2.e1_2 state;
    public final int kind;
    public final Object third;
    public final Object second;
    public final Object fourth;

    public ValueHandler(nc.v_2 coroutineScope, i2.e1_2 state, FarmStore farmStore, FarmInfo farmInfo, i2.e1_2 second) {
        this.kind = 3;
        this.first = coroutineScope;
        this.state = state;
        this.third = farmStore;
        this.fourth = farmInfo;
        this.second = second;
    }

    public ValueHandler(nc.v_2 coroutineScope, i2.e1_2 state, FarmStore farmStore, i2.e1_2 second, i2.e1_2 fourth) {
        this.kind = 4;
        this.first = coroutineScope;
        this.state = state;
        this.third = farmStore;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * The other constructors set kinds 0 and 3 to 6, so this one is the only way to reach kind 1,
     * kind 2 or the default branch. Its arguments must match that branch's casts. For example,
     * kind 1 needs first to be an nc.v_2, third a FarmStore and fourth a Context.
     */
    public ValueHandler(Object first, i2.e1_2 state, i2.e1_2 second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.state = state;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Kind 0 stores stockKind in third and draft in fourth, the slots bucketSheetLines reads.
     */
    public ValueHandler(List list, u2.t_2 stockKind, RecipeDraft draft, i2.e1_2 state, i2.e1_2 second) {
        this.kind = 0;
        this.first = list;
        this.third = stockKind;
        this.fourth = draft;
        this.state = state;
        this.second = second;
    }

    /**
     * Kind 6 puts farmStore in first and the b3.l_2 controller in third.
     */
    public ValueHandler(FarmStore farmStore, b3.l_2 controller, i2.e1_2 state, i2.e1_2 second, i2.e1_2 fourth) {
        this.kind = 6;
        this.first = farmStore;
        this.third = controller;
        this.state = state;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * Kind 5 stores the Context in second rather than fourth and takes state last.
     * chatScreenPicker reads them from those slots.
     */
    public ValueHandler(nc.v_2 coroutineScope, FarmStore farmStore, ChatScope chatScope, Context context, i2.e1_2 state) {
        this.kind = 5;
        this.first = coroutineScope;
        this.third = farmStore;
        this.fourth = chatScope;
        this.second = context;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        // The expected type of value depends on kind: Boolean for 0, 2, 3 and 6, Uri for 1 and 5,
        // and String for 4 and the default. A null Boolean throws NullPointerException when
        // unboxed.
        switch (kind) {
            case 0:
                return MinHestScreenKt.bucketSheetLines((List) first, (u2.t_2) third, (RecipeDraft) fourth, state, (i2.e1_2) second, ((Boolean) value).booleanValue());
            case 1:
                return AdminPagesKt.logoPicked((nc.v_2) first, state, (i2.e1_2) second, (FarmStore) third, (Context) fourth, (Uri) value);
            case 2:
                return AdminPagesKt.onAdminCheckedChange((FarmStore) first, state, (i2.e1_2) second, (i2.e1_2) third, (i2.e1_2) fourth, ((Boolean) value).booleanValue());
            case 3:
                return AdminScreenKt.saveBiosecurity((nc.v_2) first, state, (FarmStore) third, (FarmInfo) fourth, (i2.e1_2) second, ((Boolean) value).booleanValue());
            case 4:
                return BarcodeScanKt.scanField((nc.v_2) first, state, (FarmStore) third, (i2.e1_2) second, (i2.e1_2) fourth, (String) value);
            case 5:
                return ChatScreenKt.chatScreenPicker((nc.v_2) first, (FarmStore) third, (ChatScope) fourth, (Context) second, state, (Uri) value);
            case 6:
                return LoginScreenKt.onLoginCheckedChange((FarmStore) first, (b3.l_2) third, state, (i2.e1_2) second, (i2.e1_2) fourth, ((Boolean) value).booleanValue());
            default:
                // The default covers kind 7 and any unlisted value; here fourth must be a FarmUser
                // and value a String.
                return MinHestScreenKt.horseEditorField((nc.v_2) first, state, (i2.e1_2) second, (FarmStore) third, (FarmUser) fourth, (String) value);
        }
    }
}
