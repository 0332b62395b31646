/*
 * Carries the login screen's FarmStore and ten MutableState holders so that any of thirteen
 * LoginScreenKt handlers can run as a Kotlin zero-argument function. kind picks the handler, and
 * every handler receives the same eleven arguments in a fixed order, with the state held in first
 * placed ahead of the store. The two constructors differ only in whether the store or that first
 * state comes first, and both fill the same fields. The captured holders are MutableState objects
 * shared with the screen, so a handler that writes to one changes the state the screen reads.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import no.dranefen.stallen.FarmStore;

public final class LoginActionInvoker implements Function0 {
    /**
     * 0 to 11 select explicit handlers; any other value runs navigateBack.
     */
    public final int kind;
    public final MutableState first;
    public final FarmStore store;
    public final MutableState second;
    public final MutableState third;
    public final MutableState fourth;
    public final MutableState fifth;
    public final MutableState sixth;
    public final MutableState seventh;
    public final MutableState eighth;
    public final MutableState ninth;
    public final MutableState tenth;

    /**
     * Parameter order here matches the call order used in invoke: first, then store, then the nine
     * remaining states.
     */
    public LoginActionInvoker(MutableState first, FarmStore store, MutableState second, MutableState third, MutableState fourth, MutableState fifth, MutableState sixth, MutableState seventh, MutableState eighth, MutableState ninth, MutableState tenth, int kind) {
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
     * Fills the same fields as the other constructor but takes store before first. The overloads
     * are told apart only by where the FarmStore type sits, so swapping the first two arguments at
     * a call site selects the other overload and yields an identical object.
     */
    public LoginActionInvoker(FarmStore store, MutableState first, MutableState second, MutableState third, MutableState fourth, MutableState fifth, MutableState sixth, MutableState seventh, MutableState eighth, MutableState ninth, MutableState tenth, int kind) {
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
        // Fields are read into locals once, so every branch passes the same references. The
        // MutableState objects themselves are shared, not duplicated.
        int k = this.kind;
        MutableState ninth = this.ninth;
        MutableState first = this.first;
        FarmStore store = this.store;
        MutableState second = this.second;
        MutableState third = this.third;
        MutableState fourth = this.fourth;
        MutableState fifth = this.fifth;
        MutableState sixth = this.sixth;
        MutableState seventh = this.seventh;
        MutableState eighth = this.eighth;
        MutableState tenth = this.tenth;

        switch (k) {
            // first precedes store in every call, whichever constructor built the instance.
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
            // Fallback for any kind outside 0 to 11.
            default: return LoginScreenKt.navigateBack(first, store, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth);
        }
    }
}
