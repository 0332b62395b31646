/*
 * Captures a variant, an index and a content function. When invoked with a Composer and an
 * Integer, it passes them to HorseCalendarKt.calAllLinkScoped, with content placed before index in
 * the call.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HorseCalendarSlotLambda implements Function2 {
    public final int variant;
    public final int index;
    public final Function0 content;
    public HorseCalendarSlotLambda(int variant, int index, Function0 content) {
        this.variant = variant;
        this.content = content;
        this.index = index;
    }
    @Override
    public Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        int force = (Integer) second;
        return HorseCalendarKt.calAllLinkScoped(variant, content, index, composer, force);
    }
}
