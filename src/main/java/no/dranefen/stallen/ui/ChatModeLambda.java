/*
 * Holds an object, a function and two ints, and given a Composer and an Integer passes them to one
 * of three composables chosen by kind. Kind 0 goes to ChatScreenKt.chatModeSelector, kind 1 to
 * BarcodeScanKt.barcodeScanPrompt, and any other value to EquipeViewKt.recomposeEquipeBackdrop.
 * mode and callback are typed loosely because each branch casts them differently.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ChatModeLambda implements Function2 {
    public final int kind;
    public final Object mode;
    public final int first;
    public final Function callback;
    public final int second;
    public ChatModeLambda(ChatMode mode, int first, Function1 callback, int second) {
        this.kind = 0;
        this.mode = mode;
        this.first = first;
        this.callback = callback;
        this.second = second;
    }
    /**
     * For kind 1, mode must be a Function0 and callback a Function1. For any kind other than 0 and
     * 1, mode must be a Modifier and callback a Function3, or invoke throws ClassCastException.
     */
    public ChatModeLambda(Object mode, Function callback, int first, int second, int kind) {
        this.kind = kind;
        this.mode = mode;
        this.callback = callback;
        this.first = first;
        this.second = second;
    }
    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                ChatMode mode = (ChatMode) this.mode;
                Function1 callback = (Function1) this.callback;
                Composer composer = (Composer) first;
                int slot = (Integer) second;
                // The invoke parameters shadow the int fields, so the captured ints are read
                // through this.first and this.second.
                return ChatScreenKt.chatModeSelector(mode, this.first, callback, this.second, composer, slot);
            }
            case 1: {
                Function0 mode = (Function0) this.mode;
                Function1 type = (Function1) this.callback;
                Composer composer = (Composer) first;
                int slot = (Integer) second;
                return BarcodeScanKt.barcodeScanPrompt(mode, type, this.first, this.second, composer, slot);
            }
            default: {
                Modifier modifier = (Modifier) this.mode;
                Function3 content = (Function3) this.callback;
                Composer composer = (Composer) first;
                int slot = (Integer) second;
                return EquipeViewKt.recomposeEquipeBackdrop(modifier, content, this.first, this.second, composer, slot);
            }
        }
    }
}
