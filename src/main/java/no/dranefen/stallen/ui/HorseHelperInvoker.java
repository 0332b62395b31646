/*
 * A Kotlin zero-argument function that holds a FarmStore, a FarmUser and a HorseHelper. When
 * invoked, it hands all three to one of two MinHestScreenKt handlers picked by kind.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.HorseHelper;

public final class HorseHelperInvoker implements Function0<Object> {
    /**
     * 0 selects helperCardAction; every other value, negatives included, selects helperCard.
     */
    public final int kind;
    public final FarmStore store;
    public final FarmUser user;
    public final HorseHelper helper;

    public HorseHelperInvoker(FarmStore store, FarmUser user, HorseHelper helper, int kind) {
        this.kind = kind;
        this.store = store;
        this.user = user;
        this.helper = helper;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: return MinHestScreenKt.helperCardAction(this.store, this.user, this.helper);
            default: return MinHestScreenKt.helperCard(this.store, this.user, this.helper);
        }
    }
}
