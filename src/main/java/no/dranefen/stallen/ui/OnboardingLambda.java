/*
 * Captures a SnapshotStateMap, a Meal and an amount, and on invoke() passes all three to
 * setMealAmount when the index is 0 or to OwnerMealRow otherwise, returning that call's result.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.Meal;

public final class OnboardingLambda implements kotlin.jvm.functions.Function0 {
    public final androidx.compose.runtime.snapshots.SnapshotStateMap kind;
    public final Meal meal;
    public final int index;
    public final double amount;

    public OnboardingLambda(androidx.compose.runtime.snapshots.SnapshotStateMap kind, Meal meal, double d, int i) {
        index = i;
        this.kind = kind;
        this.meal = meal;
        this.amount = d;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                {
                    double d = amount;
                    return OnboardingKt.setMealAmount(kind, meal, d);
                }
            // Any nonzero index, including negatives, reaches OwnerMealRow.
            default:
                {
                    double d = amount;
                    return OnboardingKt.OwnerMealRow(kind, meal, d);
                }
        }
    }
}
