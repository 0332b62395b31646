package no.dranefen.stallen.ui;

import java.util.List;

import cc.ComposableFunction2;
import cc.TernaryFunction;
import i1.CardScope;
import i2.ComposeState;
import i2.Composer;
import nc.CoroutineScope;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Meal;

/**
 * Renders a meal card or meal list from the same eight captured values; the constructor chosen
 * sets the variant.
 */
public final class CalendarScreenAdapter implements TernaryFunction {
    public final int variant;
    public final List items;
    public final CoroutineScope scope;
    public final FarmStore store;
    public final String title;
    public final Meal meal;
    public final ComposableFunction2 callback;
    public final ComposeState firstState;
    public final ComposeState secondState;

    /**
     * Variant 1 renders the meal list; items come first in this constructor.
     */
    public CalendarScreenAdapter(List items, CoroutineScope scope, FarmStore store, String title, Meal meal, ComposableFunction2 callback, ComposeState firstState, ComposeState secondState) {
        variant = 1;
        this.items = items;
        this.scope = scope;
        this.store = store;
        this.title = title;
        this.meal = meal;
        this.callback = callback;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    /**
     * Variant 0 renders the meal card; meal comes first here, and this parameter order alone tells
     * the two constructors apart.
     */
    public CalendarScreenAdapter(Meal meal, String title, ComposeState firstState, List items, CoroutineScope scope, FarmStore store, ComposableFunction2 callback, ComposeState secondState) {
        variant = 0;
        this.meal = meal;
        this.title = title;
        this.firstState = firstState;
        this.items = items;
        this.scope = scope;
        this.store = store;
        this.callback = callback;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // p1 must be a CardScope, p2 a Composer and p3 a non-null Integer in both branches.
        switch (variant) {
            case 0:
                {
                    CardScope cardScope = (CardScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    return CalendarScreenKt.mealCardContent(items, scope, store, title, meal, callback, firstState, secondState, cardScope, composer, changed);
                }
            default:
                {
                    CardScope cardScope = (CardScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    return CalendarScreenKt.mealListContent(items, scope, store, title, meal, callback, firstState, secondState, cardScope, composer, changed);
                }
        }
    }
}
