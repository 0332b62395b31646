/*
 * Lets one class serve as content for two meal-related boxes. It captures a meal, the store and
 * four pieces of state. When called with a box scope, a composer and an int, it forwards all of
 * them, in the same order, to either the feed board section or the muck board undo banner.
 */
package no.dranefen.stallen.ui;

import box.BoxScope;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Meal;

import runtime.ComposeState;
import runtime.Composer;

// Three-argument content callback that renders a meal board section chosen by kind.
public final class MealFunction implements functions.TernaryFunction {

    public final int kind;
    public final Meal meal;
    public final FarmStore store;
    public final ComposeState first;
    public final ComposeState second;
    public final ComposeState third;
    public final ComposeState fourth;

    /**
     * The four states are stored in parameter order as first through fourth. invoke passes them by
     * position, so both targets receive the same four values in the same order.
     */
    public MealFunction(final Meal meal, final FarmStore store, final ComposeState undoSeconds, final ComposeState undoMeal, final ComposeState onUndo, final ComposeState confirmMax2, int kind) {
        this.kind = kind;
        this.meal = meal;
        this.store = store;
        this.first = undoSeconds;
        this.second = undoMeal;
        this.third = onUndo;
        this.fourth = confirmMax2;
    }

    @Override
    public Object invoke(final Object p0, final Object p1, final Object p2) {
        int kind = this.kind;
        BoxScope scope = (BoxScope) p0;
        Composer composer = (Composer) p1;
        int i = (Integer) p2;
        // Kind 0 selects the feed board, and any other value selects the undo banner.
        switch (kind) {
            case 0: {
                return HesterScreenKt.feedBoardSection(meal, store, first, second, third, fourth, scope, composer, i);
            }
            default: {
                return MuckBoardKt.undoBannerContent(meal, store, first, second, third, fourth, scope, composer, i);
            }
        }
    }

}
