/*
 * Holds a chat item list, farm state, a position and a one-argument callback, and renders chat
 * content through one of four functions when invoked with a scope, a Composer and an Integer.
 * Variants 0 and 1 produce column items and a column header for a lazy list. Variant 2 produces
 * card items inside a column, and any other value the card header.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function1;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.foundation.lazy.LazyItemScope;
import no.dranefen.stallen.FarmState;

public final class ChatListAdapter implements Function3 {
    public final int variant;
    public final List items;
    public final FarmState state;
    /**
     * Passed unchanged to every branch; this class never reads it itself.
     */
    public final int position;
    public final Function1 callback;

    /**
     * The variant comes straight from the caller with no range check, so a negative value or one
     * above 3 also renders the card header.
     */
    public ChatListAdapter(List items, FarmState state, int position, Function1 callback, int variant) {
        this.variant = variant;
        this.items = items;
        this.state = state;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Variants 0 and 1 expect p1 to be a LazyItemScope, variant 2 and above a ColumnScope; a
        // mismatched scope throws on cast.
        switch (variant) {
            case 0:
                {
                    LazyItemScope columnScope = (LazyItemScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    // items, state, position and callback keep the same order in all four calls.
                    return ChatScreenKt.chatColumnItems(items, state, position, callback, columnScope, composer, changed);
                }
            case 1:
                {
                    LazyItemScope columnScope = (LazyItemScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    return ChatScreenKt.chatColumnHeader(items, state, position, callback, columnScope, composer, changed);
                }
            case 2:
                {
                    // This branch's scope is a plain ColumnScope, not the LazyItemScope of the
                    // first two branches.
                    ColumnScope cardScope = (ColumnScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    return ChatScreenKt.chatCardItems(items, state, position, callback, cardScope, composer, changed);
                }
            default:
                {
                    ColumnScope cardScope = (ColumnScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    return ChatScreenKt.chatCardHeader(items, state, position, callback, cardScope, composer, changed);
                }
        }
    }
}
