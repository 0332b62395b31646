package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function2;
import no.dranefen.stallen.FarmStore;

/**
 * Lambda taking two strings and passing them with the captured store and
 * states to the login screen.
 */
public final class LoginCredentialsHandler implements Function2 {
    public final i2.e1_2 stateOne;
    public final FarmStore store;
    public final i2.e1_2 stateTwo;
    public final i2.e1_2 stateThree;
    public final i2.e1_2 stateFour;
    public final i2.e1_2 stateFive;
    public final i2.e1_2 stateSix;
    public final i2.e1_2 stateSeven;
    public final i2.e1_2 stateEight;
    public final i2.e1_2 stateNine;
    public final i2.e1_2 stateTen;
    public final i2.e1_2 stateEleven;

    /**
     * store comes first in this constructor but second in the call to loginWithCredentials, after
     * stateOne; the states keep their numbered order in both.
     */
    public LoginCredentialsHandler(FarmStore store, i2.e1_2 stateOne, i2.e1_2 stateTwo, i2.e1_2 stateThree, i2.e1_2 stateFour, i2.e1_2 stateFive, i2.e1_2 stateSix, i2.e1_2 stateSeven, i2.e1_2 stateEight, i2.e1_2 stateNine, i2.e1_2 stateTen, i2.e1_2 stateEleven) {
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
        // Both arguments are cast to String, so any other type throws ClassCastException, while
        // null passes the cast. The first argument is passed before the second, so callers must
        // keep that order.
        return LoginScreenKt.loginWithCredentials(stateOne, store, stateTwo, stateThree, stateFour, stateFive, stateSix, stateSeven, stateEight, stateNine, stateTen, stateEleven, (String) arg0, (String) arg1);
    }
}
