/*
 * Carries the many inputs of two large card contents and, when invoked with a CardScope, a
 * Composer and an Integer, renders either the admin page card or the hester list card. Three
 * Object fields are shared between the two layouts and hold different types depending on variant,
 * so each branch casts them back before use. The constructor used decides both the variant and the
 * types those fields hold, and the two must stay in step or the casts in invoke fail.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import java.util.List;

import cc.ComposableFunction2;
import cc.TernaryFunction;
import i1.CardScope;
import i2.ComposeState;
import i2.Composer;
import nc.CoroutineScope;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class PageContentAdapter implements TernaryFunction {
    // Selects which of the two card contents this instance renders.
    public final int variant;
    /**
     * Holds the item List for variant 1 and the ninth state for variant 0.
     */
    public final Object listOrState;
    public final ComposeState firstState;
    public final ComposeState secondState;
    public final ComposeState thirdState;
    public final FarmStore store;
    public final CoroutineScope scope;
    /**
     * Holds the FarmUser for variant 1 and the tenth state for variant 0.
     */
    public final Object userOrState;
    /**
     * Holds the ComposableFunction2 callback for variant 1 and the Context for variant 0.
     */
    public final Object callbackOrContext;
    public final boolean flag;
    public final ComposeState fourthState;
    public final ComposeState fifthState;
    public final ComposeState sixthState;
    public final ComposeState seventhState;
    public final ComposeState eighthState;

    /**
     * This list-first overload sets variant 1, the hester list card, and supplies eight states.
     */
    public PageContentAdapter(List items, ComposeState firstState, ComposeState secondState, ComposeState thirdState, FarmStore store, CoroutineScope scope, FarmUser user, ComposableFunction2 callback,
            boolean flag, ComposeState fourthState, ComposeState fifthState, ComposeState sixthState, ComposeState seventhState, ComposeState eighthState) {
        variant = 1;
        this.listOrState = items;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.store = store;
        this.scope = scope;
        this.userOrState = user;
        this.callbackOrContext = callback;
        this.flag = flag;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
        this.eighthState = eighthState;
    }

    /**
     * This flag-first overload sets variant 0, the admin page card, and takes ten states. The
     * ninth and tenth are stored in listOrState and userOrState because the class has only eight
     * dedicated state fields.
     */
    public PageContentAdapter(boolean flag, FarmStore store, ComposeState firstState, ComposeState secondState, ComposeState thirdState, Context context, ComposeState fourthState,
            ComposeState fifthState, ComposeState sixthState, ComposeState seventhState, CoroutineScope scope, ComposeState eighthState, ComposeState ninthState, ComposeState tenthState) {
        variant = 0;
        this.flag = flag;
        this.store = store;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.callbackOrContext = context;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.sixthState = sixthState;
        this.seventhState = seventhState;
        this.scope = scope;
        this.eighthState = eighthState;
        this.listOrState = ninthState;
        this.userOrState = tenthState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (variant) {
            case 0:
                {
                    // Reverses the packing done by the variant 0 constructor, then forwards all
                    // seventeen arguments.
                    Context context = (Context) this.callbackOrContext;
                    ComposeState ninthState = (ComposeState) this.listOrState;
                    ComposeState tenthState = (ComposeState) this.userOrState;
                    CardScope cardScope = (CardScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    return AdminPagesKt.adminPageCardContent(flag, store, firstState, secondState, thirdState, context, fourthState, fifthState, sixthState, seventhState, scope, eighthState, ninthState, tenthState, cardScope, composer, changed);
                }
            default:
                {
                    // Reverses the variant 1 packing. Here flag is passed ninth, after the
                    // callback, whereas the admin branch passes it first.
                    List items = (List) this.listOrState;
                    FarmUser user = (FarmUser) this.userOrState;
                    ComposableFunction2 callback = (ComposableFunction2) this.callbackOrContext;
                    CardScope cardScope = (CardScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    return HesterScreenKt.hesterListCardContent(items, firstState, secondState, thirdState, store, scope, user, callback, flag, fourthState, fifthState, sixthState, seventhState, eighthState, cardScope, composer, changed);
                }
        }
    }
}
