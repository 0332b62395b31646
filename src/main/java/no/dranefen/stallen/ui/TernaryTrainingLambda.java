/*
 * Three-argument callback with two variants fixed by constructor overload. Passing (state, action)
 * gives kind 0, a card action on the horse screen. Passing (action, state) gives kind 1, session
 * notes in the training section.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

public final class TernaryTrainingLambda implements cc.f_2 {
    // selects which lambda body invoke() runs
    public final int kind;
    public final c1_2 state;
    public final i2.e1_2 action;

    public TernaryTrainingLambda(c1_2 state, i2.e1_2 action) {
        this.kind = 0;
        this.state = state;
        this.action = action;
    }

    /**
     * Only the parameter order tells the two overloads apart; both targets still receive state
     * before action.
     */
    public TernaryTrainingLambda(i2.e1_2 action, c1_2 state) {
        this.kind = 1;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object composerValue, Object changedValue) {
        int kind = this.kind;
        i1.z_2 column = ((i1.z_2) scope);
        i2.p_2 composer = ((i2.p_2) composerValue);
        int i = (Integer) changedValue;
        switch (kind) {
            case 0:
                return MinHestScreenKt.minHestScreenCardAction(this.state, this.action, column, composer, i);
            default:
                return TrainingSectionKt.renderSessionNotes(this.state, this.action, column, composer, i);
        }
    }
}
