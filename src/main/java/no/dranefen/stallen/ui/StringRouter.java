/*
 * Renders text-bearing content for a held String. The first argument's type depends on kind: kind
 * 1 casts it to k1.d_2 and the others to i1.z_2. The Composer and int are forwarded unchanged.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function3;

/**
 * Merged (scope, Composer, Int) lambda holding a String; the scope type depends on {@code kind}.
 */
public final class StringRouter implements Function3 {
    public final int kind;
    public final String text;

    public StringRouter(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override public Object invoke(Object p0, Object p1, Object p2) {
        Composer p1c = (Composer) p1;
        int p2i = (int) p2;
        switch (kind) {
            // Each cast sits inside its own case, so a first argument of the wrong type fails only
            // when that kind runs.
            case 1: return ChatScreenKt.chatListHeader(text, (k1.d_2) p0, p1c, p2i);
            case 2: return FlisKt.stallRulesPaperContent(text, (i1.z_2) p0, p1c, p2i);
            case 3: return MinHestScreenKt.careCardNote(text, (i1.z_2) p0, p1c, p2i);
            default: return OnboardingKt.riderWelcomeCardStep35(text, (i1.z_2) p0, p1c, p2i);
            case 0: return BarcodeScanKt.barcodeScanLabel(text, (i1.z_2) p0, p1c, p2i);
        }
    }
}
