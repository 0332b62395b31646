/*
 * Captures what a meal view needs (item list, coroutine scope, store, title, meal, a callback and
 * two mutable states) and exposes it as a three-argument function called with a ColumnScope, a
 * Composer and an Integer. Depending on variant it renders either the meal card content or the
 * meal list content. Both receive every captured value in the same order.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Meal;

public final class CalendarScreenAdapter implements Function3 {
    public final int variant;
    public final List items;
    public final CoroutineScope scope;
    public final FarmStore store;
    public final String title;
    public final Meal meal;
    public final Function0 callback;
    public final MutableState firstState;
    public final MutableState secondState;

    /**
     * This overload starts with the list, sets variant 1 and routes to mealListContent.
     */
    public CalendarScreenAdapter(List items, CoroutineScope scope, FarmStore store, String title, Meal meal, Function0 callback, MutableState firstState, MutableState secondState) {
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
     * Starting with the meal selects variant 0, the mealCardContent branch. Both constructors fill
     * the same eight fields, so only the argument order tells them apart.
     */
    public CalendarScreenAdapter(Meal meal, String title, MutableState firstState, List items, CoroutineScope scope, FarmStore store, Function0 callback, MutableState secondState) {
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
        // The constructors set only 0 and 1. Both branches expect p1 to be a ColumnScope and p3 a
        // non-null Integer.
        switch (variant) {
            case 0:
                {
                    ColumnScope cardScope = (ColumnScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    return CalendarScreenKt.mealCardContent(items, scope, store, title, meal, callback, firstState, secondState, cardScope, composer, changed);
                }
            default:
                {
                    ColumnScope cardScope = (ColumnScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    return CalendarScreenKt.mealListContent(items, scope, store, title, meal, callback, firstState, secondState, cardScope, composer, changed);
                }
        }
    }
}
