/*
 * Adapts a two-string callback into one call to LoginScreenKt.loginWithCredentials, which receives
 * the two invoke arguments after a FarmStore and eleven MutableState objects captured at
 * construction. There is no case switch, so every invocation reaches the same function.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import no.dranefen.stallen.FarmStore;

/**
 * Lambda taking two strings and passing them with the captured store and
 * states to the login screen.
 */
public final class LoginCredentialsHandler implements Function2 {
    public final MutableState stateOne;
    public final FarmStore store;
    public final MutableState stateTwo;
    public final MutableState stateThree;
    public final MutableState stateFour;
    public final MutableState stateFive;
    public final MutableState stateSix;
    public final MutableState stateSeven;
    public final MutableState stateEight;
    public final MutableState stateNine;
    public final MutableState stateTen;
    public final MutableState stateEleven;

    /**
     * The constructor takes store before stateOne, while invoke passes stateOne before store. The
     * remaining states keep the same relative order in both places.
     */
    public LoginCredentialsHandler(FarmStore store, MutableState stateOne, MutableState stateTwo, MutableState stateThree, MutableState stateFour, MutableState stateFive, MutableState stateSix, MutableState stateSeven, MutableState stateEight, MutableState stateNine, MutableState stateTen, MutableState stateEleven) {
        this.stateOne = stateOne;
        this.store = store;
        this.stateTwo = stateTwo;
        this.stateThree = stateThree;
        this.stateFour = stateFour;
        this.stateFive = stateFive;
        this.stateSix = stateSix;
        this.stateSeven = stateSeven;
        this.stateEight = stateEight;
        this.stateNine = stateNine;
        this.stateTen = stateTen;
        this.stateEleven = stateEleven;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // Both arguments are cast to String. A null passes the cast unchanged, while any other
        // type throws ClassCastException before the login function runs.
        return LoginScreenKt.loginWithCredentials(stateOne, store, stateTwo, stateThree, stateFour, stateFive, stateSix, stateSeven, stateEight, stateNine, stateTen, stateEleven, (String) arg0, (String) arg1);
    }
}
