/*
 * Implements Kotlin's no-argument Function0 over a captured store, text and meal. It runs
 * dayCardMealAction for kind 0 and helpSection for any other kind.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Meal;

public final class SupplierLambda implements Function0 {

    public final FarmStore store;
    public final String text;
    public final Meal meal;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    public SupplierLambda(FarmStore store, String text, Meal meal, int kind) {
        this.kind = kind;
        this.store = store;
        this.text = text;
        this.meal = meal;
    }

    @Override
    public final Object invoke() {
        // No arguments are read, so every call on the same instance passes the same three captured
        // values.
        switch (kind) {
            case 0:{
                return CalendarScreenKt.dayCardMealAction(store, text, meal);
            }
            default:{
                return CalendarScreenKt.helpSection(store, text, meal);
            }
        }
    }
}
