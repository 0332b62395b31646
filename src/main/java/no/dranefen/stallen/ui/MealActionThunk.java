/*
 * Holds a meal and one state object. When invoked with no arguments, it forwards both to one of
 * three screen functions selected by kind and returns that result.
 */
package no.dranefen.stallen.ui;

/** Dispatches invoke() to one of 3 lambda bodies chosen by {@code kind}. */
public final class MealActionThunk implements cc.a_2 {
    public final int kind;
    public final no.dranefen.stallen.Meal meal;
    public final i2.e1_2 state;

    public MealActionThunk(no.dranefen.stallen.Meal meal, i2.e1_2 state, int kind) {
        this.kind = kind;
        this.meal = meal;
        this.state = state;
    }

    @Override public final Object invoke() {
        // Kinds 0 and 1 are explicit; any other value, such as 2 or 7, calls bucketMealRow.
        switch (kind) {
            case 0: return no.dranefen.stallen.ui.AdminPagesKt.mealItem(meal, state);
            case 1: return no.dranefen.stallen.ui.CalendarScreenKt.helpSection(meal, state);
            default: return no.dranefen.stallen.ui.MinHestScreenKt.bucketMealRow(meal, state);
        }
    }
}
