/*
 * Captures the inputs of one bucket body and passes them to bucketBody when invoked with a
 * composer and a boxed change mask. Unlike the neighbouring callbacks, it has no variant and
 * always makes the same call.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.FeedItem;

public final class MinHestCall implements cc.BiFunction {
    public final boolean enabled;
    public final FeedItem item;
    /**
     * Declared as Object although the constructor only accepts a List. invoke casts it back to
     * List.
     */
    public final Object items;
    public final cc.ComposableFunction2 action;
    public final FarmUser user;

    public MinHestCall(boolean enabled, FeedItem item, List items, cc.ComposableFunction2 action, FarmUser user) {
        this.enabled = enabled;
        this.item = item;
        this.items = items;
        this.action = action;
        this.user = user;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return MinHestScreenKt.bucketBody(this.enabled, this.item, (List) this.items, this.action, this.user, (i2.Composer) composer, ((Integer) changed).intValue());
    }
}
