/*
 * Renders sheet body content for the held Context: each invoke casts its three arguments to a
 * ColumnScope, a Composer and an int, and passes them with the Context to one of two sheet
 * functions picked by kind.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function3;

/**
 * Merged (scope, Composer, Int) lambda holding a Context for sheet content.
 */
public final class ContextRouter implements Function3 {
    public final int kind;
    public final Context context;

    public ContextRouter(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override public Object invoke(Object p0, Object p1, Object p2) {
        ColumnScope p0c = (ColumnScope) p0;
        Composer p1c = (Composer) p1;
        // Unboxing cast: a null third argument throws NullPointerException and a non-Integer one
        // throws ClassCastException, before any sheet is drawn.
        int p2i = (int) p2;
        switch (kind) {
            case 0: return SheetsKt.aboutSheet(context, p0c, p1c, p2i);
            // Every kind other than 0 draws the settings sheet content.
            default: return SheetsKt.settingsSheetContent(context, p0c, p1c, p2i);
        }
    }
}
