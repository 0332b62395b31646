/*
 * Forwards a captured source and index, together with the three invoke arguments, to the effort
 * card when kind is 0 or to the feed section otherwise.
 */
package no.dranefen.stallen.ui;

import cc.f_2;

import i1.z_2;

import i2.p_2;

import java.util.List;

import no.dranefen.stallen.FarmState;

public final class CardContentLambda implements f_2 {
    public final int kind;

    /**
     * A List for kind 0 and a FarmState for any other kind. The constructor takes kind from the
     * caller, so a mismatched pair throws ClassCastException on invoke.
     */
    public final Object source;

    public final int index;

    public CardContentLambda(int index, int kind, Object source) {
        this.kind = kind;
        this.source = source;
        this.index = index;
    }

    @Override
    public final Object invoke(Object var1, Object var2, Object var3) {
        switch(this.kind) {
            case 0:
                return CalendarScreenKt.effortCard((List)this.source, this.index, (z_2)var1, (p_2)var2, (Integer)var3);
            default:
                return HorseCardKt.renderFeedSection((FarmState)this.source, this.index, (z_2)var1, (p_2)var2, (Integer)var3);
        }
    }
}
