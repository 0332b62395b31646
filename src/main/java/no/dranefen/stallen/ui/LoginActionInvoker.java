package no.dranefen.stallen.ui;

import cc.a_2;

import i2.e1_2;

import no.dranefen.stallen.FarmStore;

/**
 * Login actions all share the same eleven captured values; kind only picks which LoginScreenKt
 * function gets them.
 */
public final class LoginActionInvoker implements a_2 {
    public final int kind;
    public final e1_2 first;
    public final FarmStore store;
    public final e1_2 second;
    public final e1_2 third;
    public final e1_2 fourth;
    public final e1_2 fifth;
    public final e1_2 sixth;
    public final e1_2 seventh;
    public final e1_2 eighth;
    public final e1_2 ninth;
    public final e1_2 tenth;

    public LoginActionInvoker(e1_2 first, FarmStore store, e1_2 second, e1_2 third, e1_2 fourth, e1_2 fifth, e1_2 sixth, e1_2 seventh, e1_2 eighth, e1_2 ninth, e1_2 tenth, int kind) {
        this.kind = kind;
        this.first = first;
        this.store = store;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
    }

    /**
     * Same fields as the other constructor with the first two parameters swapped, so callers with
     * either argument order make identical objects.
     */
    public LoginActionInvoker(FarmStore store, e1_2 first, e1_2 second, e1_2 third, e1_2 fourth, e1_2 fifth, e1_2 sixth, e1_2 seventh, e1_2 eighth, e1_2 ninth, e1_2 tenth, int kind) {
        this.kind = kind;
        this.store = store;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
    }

    @Override
    public final Object invoke() {
        // Fields are copied into locals once so that every branch passes the same argument order.
        int k = this.kind;
        e1_2 ninth = this.ninth;
        e1_2 first = this.first;
        FarmStore store = this.store;
        e1_2 second = this.second;
        e1_2 third = this.third;
        e1_2 fourth = this.fourth;
        e1_2 fifth = this.fifth;
        e1_2 sixth = this.sixth;
        e1_2 seventh = this.seventh;
        e1_2 eighth = this.eighth;
        e1_2 tenth = this.tenth;

        switch (k) {
            case 0: return LoginScreenKt.onSendCode(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
            case 1: return LoginScreenKt.resetLoginFields(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
            case 2: return LoginScreenKt.onVerifyCode(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
            case 3: return LoginScreenKt.onResendCode(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
            case 4: return LoginScreenKt.onSubmit(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
            case 5: return LoginScreenKt.onChangeEmail(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
            case 6: return LoginScreenKt.onRetry(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
            case 7: return LoginScreenKt.confirmLogin(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
            case 8: return LoginScreenKt.onToggleMode(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
            case 9: return LoginScreenKt.onSubmitClick(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
            case 10: return LoginScreenKt.onCancelLogin(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
            case 11: return LoginScreenKt.startLogin(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
            // Kind 12 and any unlisted kind navigate back.
            default: return LoginScreenKt.navigateBack(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
        }
    }
}
