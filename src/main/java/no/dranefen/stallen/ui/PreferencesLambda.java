/*
 * Binds SharedPreferences and one e1_2 for a no-argument call. Kind 0 runs the card dismiss
 * handler, kind 1 the card postpone handler, and any other value the connect-prompt dismiss
 * handler.
 */
package no.dranefen.stallen.ui;

import android.content.SharedPreferences;

import cc.a_2;

import i2.e1_2;

public final class PreferencesLambda implements a_2 {
    public final int kind;

    public final SharedPreferences prefs;

    public final e1_2 state;

    public PreferencesLambda(SharedPreferences prefs, e1_2 state, int kind) {
        this.kind = kind;
        this.prefs = prefs;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Every target receives both captured values unchanged, in the same order.
        switch(this.kind) {
            case 0:
                return HomeScreenKt.updateCardDismiss(this.prefs, this.state);
            case 1:
                return HomeScreenKt.updateCardPostpone(this.prefs, this.state);
            default:
                return TrainingSectionKt.dismissConnectPrompt(this.prefs, this.state);
        }
    }
}
