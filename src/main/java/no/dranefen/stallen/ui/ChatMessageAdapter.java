package no.dranefen.stallen.ui;

import java.util.List;

import cc.TernaryFunction;
import cc.UnaryFunction;
import i1.CardScope;
import i2.Composer;
import k1.ChatColumnScope;

/**
 * Renders a chat message as a column for variant 0 or as a card for any other value.
 */
public final class ChatMessageAdapter implements TernaryFunction {
    public final int variant;
    public final List items;
    public final int position;
    public final UnaryFunction callback;

    /**
     * Parameter order differs from field order: position and variant come first and items last.
     */
    public ChatMessageAdapter(int position, int variant, UnaryFunction callback, List items) {
        this.variant = variant;
        this.items = items;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The scope type in p1 must match the variant, ChatColumnScope for 0 and CardScope
        // otherwise.
        switch (variant) {
            case 0:
                {
                    ChatColumnScope columnScope = (ChatColumnScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    return ChatScreenKt.chatMessageColumn(items, position, callback, columnScope, composer, changed);
                }
            default:
                {
                    CardScope cardScope = (CardScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    return ChatScreenKt.chatMessageCard(items, position, callback, cardScope, composer, changed);
                }
        }
    }
}
