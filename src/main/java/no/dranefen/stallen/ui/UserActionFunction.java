/*
 * Captures a FarmUser and an i2.e1_2 state. When invoked with another FarmUser, it passes the
 * captured user, the state and that argument to a HesterScreenKt board function: kind 0 calls
 * innUtBoardHandler and any other kind calls innUtBoardUser.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmUser;

public final /* synthetic */ class UserActionFunction implements cc.c_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ FarmUser user;
    public final /* synthetic */ i2.e1_2 state;

    public /* synthetic */ UserActionFunction(FarmUser u, i2.e1_2 s, int k) {
        this.kind = k;
        this.user = u;
        this.state = s;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                i2.e1_2 st = this.state;
                FarmUser u = (FarmUser) obj;
                // The captured user comes first and the invoked user last, so both reach the
                // handler as separate values.
                return HesterScreenKt.innUtBoardHandler(user, st, u);
            }
            default: {
                i2.e1_2 st = this.state;
                FarmUser u = (FarmUser) obj;
                return HesterScreenKt.innUtBoardUser(user, st, u);
            }
        }
    }
}
