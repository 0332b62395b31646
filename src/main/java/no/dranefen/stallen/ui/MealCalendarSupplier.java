/*
 * Captures a label, a coroutine scope, two Compose MutableState holders, the store, a help
 * application and a meal. On each no-argument call it hands all seven to one of four
 * CalendarScreenKt actions chosen by variant. The two constructors take the same types and fill
 * the same fields; they differ only in whether the application or the label comes first.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.HelpApplication;
import no.dranefen.stallen.Meal;

public final class MealCalendarSupplier implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final String label;
    /**
     * A kotlinx coroutine scope, passed second to every target.
     */
    public final kotlinx.coroutines.CoroutineScope state;
    public final androidx.compose.runtime.MutableState first;
    public final androidx.compose.runtime.MutableState second;
    public final FarmStore store;
    public final HelpApplication application;
    public final Meal meal;

    /**
     * Label-first form. Variant still comes from the caller, so this constructor can produce any
     * of the four variants.
     */
    public MealCalendarSupplier(String label, kotlinx.coroutines.CoroutineScope state, androidx.compose.runtime.MutableState first, androidx.compose.runtime.MutableState second, FarmStore store, HelpApplication application, Meal meal,
            int variant) {
        this.variant = variant;
        this.label = label;
        this.state = state;
        this.first = first;
        this.second = second;
        this.store = store;
        this.application = application;
        this.meal = meal;
    }

    /**
     * Application-first form. It assigns the same fields as the label-first form, so the swapped
     * parameter position is its only difference.
     */
    public MealCalendarSupplier(HelpApplication application, kotlinx.coroutines.CoroutineScope state, androidx.compose.runtime.MutableState first, androidx.compose.runtime.MutableState second, FarmStore store, String label, Meal meal,
            int variant) {
        this.variant = variant;
        this.application = application;
        this.state = state;
        this.first = first;
        this.second = second;
        this.store = store;
        this.label = label;
        this.meal = meal;
    }

    @Override
    public final Object invoke() {
        // All four targets take the same seven arguments in the same order. Only 0, 1 and 2 are
        // matched exactly; any other value, including negatives, calls helpMealApplication.
        switch (variant) {
            case 0: {
                HelpApplication application = this.application;
                Meal meal = this.meal;
                return CalendarScreenKt.helpBoardSheet(label, state, first, second, store, application, meal);
            }
            case 1: {
                HelpApplication application = this.application;
                Meal meal = this.meal;
                return CalendarScreenKt.helpBoardMealAction(label, state, first, second, store, application, meal);
            }
            case 2: {
                String label = this.label;
                Meal meal = this.meal;
                return CalendarScreenKt.helpApplicationAction(label, state, first, second, store, application, meal);
            }
            default: {
                String label = this.label;
                Meal meal = this.meal;
                return CalendarScreenKt.helpMealApplication(label, state, first, second, store, application, meal);
            }
        }
    }
}
