/*
 * Implements Kotlin's Function0, so a no-argument callback can run one of two calendar meal
 * actions on a captured text, meal and Compose MutableState.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.Meal;

// Each variant forwards the captured values to a different UI function.
public final class MealCall implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final String text;
    public final Meal meal;
    public final androidx.compose.runtime.MutableState state;

    /**
     * The variant is not checked. 0 selects handleMealEdit and every other value selects
     * dayCardMealAction.
     */
    public MealCall(String text, Meal meal, androidx.compose.runtime.MutableState state, int variant) {
        this.variant = variant;
        this.text = text;
        this.meal = meal;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                return CalendarScreenKt.handleMealEdit(this.text, this.meal, this.state);
            }
        }
        return CalendarScreenKt.dayCardMealAction(this.text, this.meal, this.state);
    }
}
