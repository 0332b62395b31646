/*
 * Wraps a store, an admin page, a callback and two flag words into a two-argument function. When
 * it is called with a Composer and an Integer, it forwards everything to one of two admin
 * renderers chosen by variant: 0 selects the page screen and any other value the page section.
 */
package no.dranefen.stallen.ui;

import cc.BiFunction;
import cc.ComposableFunction2;
import i2.Composer;
import no.dranefen.stallen.FarmStore;

public final class AdminCallbackAdapter implements BiFunction {
    public final int variant;
    public final FarmStore store;
    public final AdminPage page;
    public final ComposableFunction2 callback;
    public final int changedFlags;
    public final int defaultFlags;

    public AdminCallbackAdapter(FarmStore store, AdminPage page, ComposableFunction2 callback, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.store = store;
        this.page = page;
        this.callback = callback;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The captured changedFlags and defaultFlags pass through unchanged. Only the Composer and
        // the unboxed Integer come from the caller, so a null or non-Integer second argument
        // throws before any renderer runs.
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return AdminScreenKt.adminPageScreen(store, page, callback, changedFlags, defaultFlags, composer, changed);
                }
            default:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return AdminScreenKt.adminPageSection(store, page, callback, changedFlags, defaultFlags, composer, changed);
                }
        }
    }
}
