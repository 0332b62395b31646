/*
 * Either lays out the chat message list (kind 0) or reacts to a login flag change (kind 1). Each
 * path uses the single invoke argument plus the values captured by the constructor that set that
 * kind.
 */
package no.dranefen.stallen.ui;

import cc.c_2;

import i2.e1_2;

import java.util.List;

import k1.r_2;

import k1.w_2;

import nc.v_2;

import no.dranefen.stallen.ChatScope;

import no.dranefen.stallen.FarmStore;

public final class ChatLoginLambda implements c_2 {
    public final int kind;

    /**
     * fifth through eighth, coroutineScope and handle are untyped because their content differs by
     * kind. For kind 1, every one of them holds an e1_2, whatever the field names suggest.
     */
    public final Object fifth;

    public final Object sixth;

    public final FarmStore store;

    public final Object eighth;

    public final Object seventh;

    public final e1_2 first;

    public final e1_2 second;

    public final e1_2 third;

    public final e1_2 fourth;

    public final Object coroutineScope;

    public final Object handle;

    /**
     * Sets kind 1 and stores state1 to state10 in first to fourth, fifth to eighth, coroutineScope
     * and handle. onLoginFlagChanged reads them back in that same order.
     */
    public ChatLoginLambda(e1_2 state1, FarmStore store, e1_2 state2, e1_2 state3, e1_2 state4, e1_2 state5, e1_2 state6, e1_2 state7, e1_2 state8, e1_2 state9, e1_2 state10) {
        this.kind = 1;
        this.store = store;
        this.first = state1;
        this.second = state2;
        this.third = state3;
        this.fourth = state4;
        this.fifth = state5;
        this.sixth = state6;
        this.seventh = state7;
        this.eighth = state8;
        this.coroutineScope = state9;
        this.handle = state10;
    }

    /**
     * Sets kind 0. The ChatScope goes into eighth and text1 into seventh, and invoke reads each
     * back in the matching call position.
     */
    public ChatLoginLambda(List messages, String text, FarmStore store, ChatScope scope, String text1, e1_2 state1, e1_2 state2, v_2 coroutineScope, w_2 handle, e1_2 state3, e1_2 state4) {
        this.kind = 0;
        this.fifth = messages;
        this.sixth = text;
        this.store = store;
        this.eighth = scope;
        this.seventh = text1;
        this.first = state1;
        this.second = state2;
        this.coroutineScope = coroutineScope;
        this.handle = handle;
        this.third = state3;
        this.fourth = state4;
    }

    @Override
    public final Object invoke(Object var1) {
        switch(this.kind) {
            case 0:
                return ChatScreenKt.chatMessageList((List)this.fifth, (String)this.sixth, this.store, (ChatScope)this.eighth, (String)this.seventh, this.first, this.second, (v_2)this.coroutineScope, (w_2)this.handle, this.third, this.fourth, (r_2)var1);
            default:
                // Unboxes the argument as a Boolean, so a null argument throws
                // NullPointerException.
                return LoginScreenKt.onLoginFlagChanged(this.store, this.first, this.second, this.third, this.fourth, (e1_2)this.fifth, (e1_2)this.sixth, (e1_2)this.seventh, (e1_2)this.eighth, (e1_2)this.coroutineScope, (e1_2)this.handle, ((Boolean)var1).booleanValue());
        }
    }
}
