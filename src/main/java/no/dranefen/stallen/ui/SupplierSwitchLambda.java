/*
 * Calls one of four functions with a single captured value when invoked without arguments. Kind,
 * set once by the caller, picks both the function and the type that value is cast to.
 */
package no.dranefen.stallen.ui;

import android.view.Window;

import no.dranefen.stallen.AlarmOutbox;

/**
 * No-argument lambda that passes one captured value to one of four functions,
 * chosen by kind.
 */
public final class SupplierSwitchLambda implements cc.a_2 {

    public final int kind;
    public final Object value;

    public SupplierSwitchLambda(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public Object invoke() {
        // Any kind other than 0, 1 or 2 reaches the default branch, which needs value to be a
        // Window.
        switch (kind) {
            case 0: return ChatScreenKt$ChatScreen$3$1.scrollSnapshot((k1.w_2) value);
            case 1: return MinHestScreenKt.bucketSheetStatus((RecipeDraft) value);
            case 2: return AlarmCountdownKt.retryAlarm((AlarmOutbox) value);
            default: return HorseCalendarKt.stallPopupWindow((Window) value);
        }
    }
}
