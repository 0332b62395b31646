/*
 * Pairs an Android Context with a String and, on the no-argument invoke, passes both to one of six
 * static methods chosen by variant.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

public final class ContextStringThunk implements cc.a_2 {
    public final int variant;
    public final Context context;
    public final String text;

    public ContextStringThunk(int variant, Context context, String text) {
        this.variant = variant;
        this.context = context;
        this.text = text;
    }

    /**
     * Fixes variant at 4, so every instance built this way calls SheetsKt.onShareText.
     */
    public ContextStringThunk(Context context, String text) {
        this.variant = 4;
        this.text = text;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AdminPagesKt.onCopyCode(this.context, this.text);
            case 1:
                return HorseCardKt.onCallPhone(this.context, this.text);
            case 2:
                return HorseCardKt.onSendEmail(this.context, this.text);
            case 3:
                return HorseCardKt.onOpenMap(this.context, this.text);
            case 4:
                return SheetsKt.onShareText(this.context, this.text);
            // Variant 5 and any value outside 0 to 4 call UpdateRequiredKt.onOpenStore.
            default:
                return UpdateRequiredKt.onOpenStore(this.context, this.text);
        }
    }
}
