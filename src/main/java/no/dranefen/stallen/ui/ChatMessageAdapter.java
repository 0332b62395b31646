/*
 * Captures a message list, a position and a one-argument callback, and renders chat messages when
 * invoked with a scope, a Composer and an Integer. Variant 0 draws them as a lazy column entry and
 * any other variant as a card.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function1;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.foundation.lazy.LazyItemScope;

public final class ChatMessageAdapter implements Function3 {
    public final int variant;
    public final List items;
    public final int position;
    public final Function1 callback;

    /**
     * The parameter order here (position, variant, callback, items) differs from the field order,
     * so callers must pass the variant second.
     */
    public ChatMessageAdapter(int position, int variant, Function1 callback, List items) {
        this.variant = variant;
        this.items = items;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The scope type in p1 must match the variant, LazyItemScope for 0 and ColumnScope
        // otherwise.
        switch (variant) {
            case 0:
                {
                    LazyItemScope columnScope = (LazyItemScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    // The callback is handed on unchanged; this class never calls it.
                    return ChatScreenKt.chatMessageColumn(items, position, callback, columnScope, composer, changed);
                }
            default:
                {
                    ColumnScope cardScope = (ColumnScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    return ChatScreenKt.chatMessageCard(items, position, callback, cardScope, composer, changed);
                }
        }
    }
}
