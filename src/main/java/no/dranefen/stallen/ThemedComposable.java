/*
 * Carries the arguments of one of two composables so they can be recomposed later through a
 * two-argument Compose callback. It forwards the stored text, value, style and flags together with
 * the composer and change flags it receives. The constructor chosen fixes the kind, and the extra
 * field holds a different type in each case.
 */
package no.dranefen.stallen;

import androidx.compose.runtime.Composer;

import j3.f_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import no.dranefen.stallen.ui.HorseDeleteKt;

import w2.p_2;

public final class ThemedComposable implements Function2 {
    public final int kind;
    public final String text;
    public final long value;
    public final f_2 style;
    public final Object extra;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Builds kind 1: extra holds the confirm callback, and invoke forwards to
     * HorseDeleteKt.invokeSlideToConfirm.
     */
    public ThemedComposable(String text, long value, f_2 style, Function0 onConfirm, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.text = text;
        this.value = value;
        this.style = style;
        this.extra = onConfirm;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Builds kind 0: extra holds a p_2, and value comes fourth here instead of second.
     */
    public ThemedComposable(String text, p_2 modifier, f_2 style, long value, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.text = text;
        this.extra = modifier;
        this.style = style;
        this.value = value;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                p_2 modifier = (p_2) extra;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                // The argument order matches quietBarRecompose, with value after style, unlike the
                // other branch.
                return ThemeKt.quietBarRecompose(text, modifier, style, value, changedFlags, defaultFlags, composer, changed);
            }
            default: {
                Function0 onConfirm = (Function0) extra;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return HorseDeleteKt.invokeSlideToConfirm(text, value, style, onConfirm, changedFlags, defaultFlags, composer, changed);
            }
        }
    }
}
