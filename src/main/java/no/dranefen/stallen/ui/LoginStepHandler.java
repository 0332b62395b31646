/*
 * Packs one of two login callbacks into a single Function1. Each constructor fixes kind and fills
 * the same fields, and invoke casts them back to the types that constructor stored before calling
 * into LoginScreenKt with the Boolean argument appended. What a field holds therefore depends on
 * kind, so a field can only be read correctly together with kind.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;

import kotlin.jvm.functions.Function1;

import no.dranefen.stallen.FarmStore;

// Login step handlers use several Compose state inputs.
public final class LoginStepHandler implements Function1 {
    /**
     * Set only by the constructors, 0 by the first and 1 by the second; invoke treats any value
     * other than 0 as the second layout.
     */
    public final int kind;
    public final String label;
    /**
     * Holds a Step for kind 0 and a FocusManager for kind 1, so it is typed Object and cast in
     * invoke.
     */
    public final Object step;
    public final MutableState state;
    public final MutableState stateTwo;
    public final MutableState stateThree;
    public final MutableState stateFour;
    public final MutableState stateFive;
    public final MutableState stateSix;
    public final MutableState stateSeven;
    public final MutableState stateEight;
    public final MutableState stateNine;
    public final MutableState stateTen;
    /**
     * Holds a MutableState for kind 0 and a country code String for kind 1.
     */
    public final Object flagState;
    public final FarmStore store;

    /**
     * Fills state through stateTen in parameter order, from frameMap to nationalDigits, and puts
     * isOwnerId in flagState so that it is passed last, after stateTen.
     */
    public LoginStepHandler(String session, Step purpose, FarmStore store,
                            MutableState frameMap, MutableState pendingKind, MutableState pendingId,
                            MutableState pendingName, MutableState pendingKey,
                            MutableState ownerId, MutableState field, MutableState country,
                            MutableState countryCode, MutableState nationalDigits,
                            MutableState isOwnerId) {
        this.kind = 0;
        this.label = session;
        this.step = purpose;
        this.store = store;
        this.state = frameMap;
        this.stateTwo = pendingKind;
        this.stateThree = pendingId;
        this.stateFour = pendingName;
        this.stateFive = pendingKey;
        this.stateSix = ownerId;
        this.stateSeven = field;
        this.stateEight = country;
        this.stateNine = countryCode;
        this.stateTen = nationalDigits;
        this.flagState = isOwnerId;
    }

    /**
     * Here label carries the phone string and flagState the countryCode string; the ten
     * MutableState arguments fill state through stateTen in order, orgName first and endTimestamp
     * last.
     */
    public LoginStepHandler(FarmStore mode, FocusManager verifyCode, String phone,
                            String countryCode, MutableState orgName, MutableState sessionTitle,
                            MutableState rideResult, MutableState ownerName, MutableState horses,
                            MutableState clockOffset, MutableState autoDismiss,
                            MutableState fetching, MutableState editMode, MutableState endTimestamp) {
        this.kind = 1;
        this.store = mode;
        this.step = verifyCode;
        this.label = phone;
        this.flagState = countryCode;
        this.state = orgName;
        this.stateTwo = sessionTitle;
        this.stateThree = rideResult;
        this.stateFour = ownerName;
        this.stateFive = horses;
        this.stateSix = clockOffset;
        this.stateSeven = autoDismiss;
        this.stateEight = fetching;
        this.stateNine = editMode;
        this.stateTen = endTimestamp;
    }

    /**
     * p1 is cast to Boolean and passed as the final argument in both branches; a non-Boolean p1
     * throws ClassCastException, while a null passes through the cast.
     */
    @Override public Object invoke(Object p1) {
        switch (kind) {
            case 0:
                return LoginScreenKt.sendVerifyCodeAction(label, (Step) step, store, state,
                        stateTwo, stateThree, stateFour, stateFive, stateSix, stateSeven,
                        stateEight, stateNine, stateTen, (MutableState) flagState, (Boolean) p1);
            default:
                return LoginScreenKt.loginScreenBody(store, (FocusManager) step, label,
                        (String) flagState, state, stateTwo, stateThree, stateFour, stateFive,
                        stateSix, stateSeven, stateEight, stateNine, stateTen, (Boolean) p1);
        }
    }
}
