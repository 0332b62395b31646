/*
 * Captures a ChatSeen value and renders it through ChatScreenKt when invoked with a Composer and
 * an Integer.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function2;
import no.dranefen.stallen.ChatSeen;
import androidx.compose.runtime.Composer;

/** Composable lambda rendering a chat "seen" state; {@code kind} picks the variant. */
public final class ChatSeenLambda implements Function2 {
    /**
     * 0 draws chatSeenRow; any other value, not just 1, draws chatSeenLabel.
     */
    public final int kind;
    public final ChatSeen provider;

    public ChatSeenLambda(ChatSeen provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    /**
     * Both branches forward the same provider unchanged, so kind alone decides the output.
     */
    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0:
                return ChatScreenKt.chatSeenRow(provider, (Composer) a, (Integer) b);
            default:
                return ChatScreenKt.chatSeenLabel(provider, (Composer) a, (Integer) b);
        }
    }
}
