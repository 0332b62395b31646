/*
 * Card content function that, given a CardScope, Composer and Integer, draws either farm info
 * (kind 0, AdminPagesKt.farmInfoCardContent) or a horse status (kind 1,
 * HorseCardKt.renderHorseStatus), using the captured store, count and name. info and state are
 * Object because they hold a FarmInfo and a MutableState for kind 0 but a FarmUser and a FarmState
 * for kind 1. The constructor's argument types fix the kind, so the stored types always match the
 * branch.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function3;
import layout.CardScope;
import no.dranefen.stallen.FarmInfo;
import no.dranefen.stallen.FarmState;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class FarmInfoCardLambda implements Function3 {
    public final int kind;
    public final Object info;
    public final FarmStore store;
    public final int count;
    public final String name;
    public final Object state;
    public FarmInfoCardLambda(FarmInfo info, FarmStore store, int count, String name, MutableState state) {
        this.kind = 0;
        this.info = info;
        this.store = store;
        this.count = count;
        this.name = name;
        this.state = state;
    }
    public FarmInfoCardLambda(FarmUser user, String name, FarmStore store, int count, FarmState state) {
        this.kind = 1;
        this.info = user;
        this.name = name;
        this.store = store;
        this.count = count;
        this.state = state;
    }
    @Override
    public Object invoke(Object first, Object second, Object third) {
        switch (kind) {
            case 0: {
                FarmInfo source = (FarmInfo) info;
                MutableState state = (MutableState) this.state;
                CardScope scope = (CardScope) first;
                Composer composer = (Composer) second;
                int slot = (Integer) third;
                return AdminPagesKt.farmInfoCardContent(source, store, count, name, state, scope, composer, slot);
            }
            default: {
                FarmUser state = (FarmUser) info;
                FarmState context = (FarmState) this.state;
                CardScope scope = (CardScope) first;
                Composer composer = (Composer) second;
                int slot = (Integer) third;
                // store, count and name sit in the same positions as in kind 0; only the first and
                // fifth arguments change type.
                return HorseCardKt.renderHorseStatus(state, name, store, count, context, scope, composer, slot);
            }
        }
    }
}
