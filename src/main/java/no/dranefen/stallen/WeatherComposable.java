/*
 * Stores the inputs of a small glyph composable and replays them when invoked with a composer and
 * change flags, returning the called function's result. The size and flags pass through unchanged;
 * only the target's type and the function called differ by kind.
 */
package no.dranefen.stallen;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import no.dranefen.stallen.ui.StockScreenKt;

public final class WeatherComposable implements Function2 {
    public final int kind;
    /**
     * Kinds 0 and 1 need a String, and any other kind needs a StockKindRow; a wrong type throws
     * ClassCastException at invoke.
     */
    public final Object target;
    public final float size;
    public final int flags;

    public WeatherComposable(Object target, float size, int flags, int kind) {
        this.kind = kind;
        this.target = target;
        this.size = size;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                String text = (String) target;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return WeatherKt.updateWeatherGlyph(text, size, flags, composer, changed);
            }
            case 1: {
                String text = (String) target;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                // Uses the same inputs as kind 0, sent to the alternative glyph function.
                return WeatherKt.updateWeatherGlyphAlt(text, size, flags, composer, changed);
            }
            default: {
                StockKindRow row = (StockKindRow) target;
                Composer composer = (Composer) composerArg;
                int changed = (Integer) changedArg;
                return StockScreenKt.miniGlyph(row, size, flags, composer, changed);
            }
        }
    }
}
