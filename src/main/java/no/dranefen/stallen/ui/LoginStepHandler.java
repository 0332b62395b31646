package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

// Login step handlers use several Compose state inputs.
public final class LoginStepHandler implements cc.c_2 {
    /**
     * Slot fields carry different state holders per kind, and their order in the call must match
     * the constructor's order.
     */
    public final int kind;
    public final String label;
    public final Object step;
    public final i2.e1_2 state;
    public final i2.e1_2 stateTwo;
    public final i2.e1_2 stateThree;
    public final i2.e1_2 stateFour;
    public final i2.e1_2 stateFive;
    public final i2.e1_2 stateSix;
    public final i2.e1_2 stateSeven;
    public final i2.e1_2 stateEight;
    public final i2.e1_2 stateNine;
    public final i2.e1_2 stateTen;
    public final Object flagState;
    public final FarmStore store;

    public LoginStepHandler(String session, Step purpose, FarmStore store,
                            i2.e1_2 frameMap, i2.e1_2 pendingKind, i2.e1_2 pendingId,
                            i2.e1_2 pendingName, i2.e1_2 pendingKey,
                            i2.e1_2 ownerId, i2.e1_2 field, i2.e1_2 country,
                            i2.e1_2 countryCode, i2.e1_2 nationalDigits,
                            i2.e1_2 isOwnerId) {
        // In kind 0, flagState holds the isOwnerId holder, cast back to a state holder when the
        // code is sent.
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

    public LoginStepHandler(FarmStore mode, b3.l_2 verifyCode, String phone,
                            String countryCode, i2.e1_2 orgName, i2.e1_2 sessionTitle,
                            i2.e1_2 rideResult, i2.e1_2 ownerName, i2.e1_2 horses,
                            i2.e1_2 clockOffset, i2.e1_2 autoDismiss,
                            i2.e1_2 fetching, i2.e1_2 editMode, i2.e1_2 endTimestamp) {
        // In kind 1, store receives the parameter named mode and step the verifyCode object;
        // flagState holds the country code string.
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
     * The single argument is unboxed as Boolean in both branches; a non-Boolean value throws a
     * cast error.
     */
    @Override public Object invoke(Object p1) {
        switch (kind) {
            case 0:
                return LoginScreenKt.sendVerifyCodeAction(label, (Step) step, store, state,
                        stateTwo, stateThree, stateFour, stateFive, stateSix, stateSeven,
                        stateEight, stateNine, stateTen, (i2.e1_2) flagState, (Boolean) p1);
            default:
                return LoginScreenKt.loginScreenBody(store, (b3.l_2) step, label,
                        (String) flagState, state, stateTwo, stateThree, stateFour, stateFive,
                        stateSix, stateSeven, stateEight, stateNine, stateTen, (Boolean) p1);
        }
    }
}
