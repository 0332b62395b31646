/*
 * Binds a store and a user so that a three-argument card callback can render one of three
 * sections. Variant 0 gives the helper cards, 1 the everyday group, and any other value the chat
 * group.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class StoreUserForwarder implements cc.f_2 {
    public final int variant;
    public final FarmStore store;
    public final FarmUser user;

    public StoreUserForwarder(FarmStore store, FarmUser user, int variant) {
        this.variant = variant;
        this.store = store;
        this.user = user;
    }

    @Override
    public final Object invoke(Object cardScopeArg, Object composerArg, Object changedArg) {
        // The arguments are cast before the switch, so a wrong card scope or composer fails the
        // same way in every variant. A null changed value throws NullPointerException on unboxing.
        i1.z_2 cardScope = (i1.z_2) cardScopeArg;
        i2.p_2 composer = (i2.p_2) composerArg;
        int changed = ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                return MinHestScreenKt.helperCards(store, user, cardScope, composer, changed);
            case 1:
                return NotificationSettingsKt.everydayGroup(store, user, cardScope, composer, changed);
            default:
                return NotificationSettingsKt.chatGroup(store, user, cardScope, composer, changed);
        }
    }
}
