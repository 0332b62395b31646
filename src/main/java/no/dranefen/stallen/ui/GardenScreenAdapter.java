/*
 * Binds a store, a user, a callback and a flag word into a two-argument function that renders one
 * of twelve screens, chosen by variant, when invoked with a Composer and an Integer. All twelve
 * targets share one signature (store, user, callback, changedFlags, composer, changed), so one
 * class serves the garden, hester, horse delete, horse peek, user sheet and several min hest
 * screens. Variants 0 to 10 each map to one screen. Any other value, including negatives, renders
 * the user sheet.
 */
package no.dranefen.stallen.ui;

import cc.BiFunction;
import cc.ComposableFunction2;
import i2.Composer;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class GardenScreenAdapter implements BiFunction {
    public final int variant;
    public final FarmStore store;
    public final FarmUser user;
    public final ComposableFunction2 callback;
    /**
     * Passed to every screen unchanged. It is separate from the changed Integer that the caller
     * supplies at each invocation.
     */
    public final int changedFlags;

    /**
     * Unlike the field order, the constructor takes changedFlags and variant first and the store
     * and user last. There is no range check, so any value outside 0 to 10 selects the user sheet.
     */
    public GardenScreenAdapter(int changedFlags, int variant, ComposableFunction2 callback, FarmStore store, FarmUser user) {
        this.variant = variant;
        this.store = store;
        this.user = user;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Every branch repeats the same two casts, so p1 must be a Composer and p2 a non-null
        // Integer whatever the variant.
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return GardenScreenKt.gardenScreen(store, user, callback, changedFlags, composer, changed);
                }
            case 1:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return HesterScreenKt.hesterScreen(store, user, callback, changedFlags, composer, changed);
                }
            case 2:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return HorseDeleteKt.horseDeleteScreen(store, user, callback, changedFlags, composer, changed);
                }
            case 3:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return HorsePeekKt.horsePeekScreen(store, user, callback, changedFlags, composer, changed);
                }
            case 4:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    // Variants 4 to 10 all go to MinHestScreenKt: 4 is the main screen, followed
                    // in order by overview, details, feeding, training, health and notes.
                    return MinHestScreenKt.minHestScreen(store, user, callback, changedFlags, composer, changed);
                }
            case 5:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return MinHestScreenKt.minHestOverview(store, user, callback, changedFlags, composer, changed);
                }
            case 6:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return MinHestScreenKt.minHestDetails(store, user, callback, changedFlags, composer, changed);
                }
            case 7:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return MinHestScreenKt.minHestFeeding(store, user, callback, changedFlags, composer, changed);
                }
            case 8:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return MinHestScreenKt.minHestTraining(store, user, callback, changedFlags, composer, changed);
                }
            case 9:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return MinHestScreenKt.minHestHealth(store, user, callback, changedFlags, composer, changed);
                }
            case 10:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return MinHestScreenKt.minHestNotes(store, user, callback, changedFlags, composer, changed);
                }
            default:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return SheetsKt.userSheet(store, user, callback, changedFlags, composer, changed);
                }
        }
    }
}
