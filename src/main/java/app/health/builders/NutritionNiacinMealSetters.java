package app.health.builders;

import android.health.connect.datatypes.NutritionRecord;
import android.health.connect.datatypes.units.Mass;

/**
 * Static setters for niacin and meal name on a nutrition builder.
 */
public abstract class NutritionNiacinMealSetters {
    /**
     * Sets Niacin of the {@link NutritionRecord.Builder}
     */
    public static void setNiacin(NutritionRecord.Builder nutritionRecordBuilder,
                                 Mass niacin) {
        nutritionRecordBuilder.setNiacin(niacin);
    }

    /**
     * Sets name of the meal for the {@link NutritionRecord.Builder}
     *
     * @param mealName name of the meal for the record
     */
    public static void setMealName(NutritionRecord.Builder nutritionRecordBuilder,
                                   String mealName) {
        // Meal name is a plain string forwarded unchanged.
        nutritionRecordBuilder.setMealName(mealName);
    }
}
