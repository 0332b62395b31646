package app.health.builders;

import android.health.connect.datatypes.NutritionRecord;
import android.health.connect.datatypes.units.Mass;

/**
 * Nutrition electrolyte setters.
 */
public abstract class NutritionElectrolyteSetters {
    /**
     * Sets Calcium of the {@link NutritionRecord.Builder}
     */
    public static void setCalcium(NutritionRecord.Builder nutritionRecordBuilder,
                                  Mass calcium) {
        // Each setter forwards one Mass and overwrites any earlier value for that field.
        nutritionRecordBuilder.setCalcium(calcium);
    }

    /**
     * Sets Chloride of the {@link NutritionRecord.Builder}
     */
    public static void setChloride(NutritionRecord.Builder nutritionRecordBuilder,
                                   Mass chloride) {
        nutritionRecordBuilder.setChloride(chloride);
    }

    /**
     * Sets Cholesterol of the {@link NutritionRecord.Builder}
     */
    public static void setCholesterol(NutritionRecord.Builder nutritionRecordBuilder,
                                      Mass cholesterol) {
        // Cholesterol is set separately from any fat fields; this helper does not relate the two.
        nutritionRecordBuilder.setCholesterol(cholesterol);
    }

    /**
     * Sets Chromium of the {@link NutritionRecord.Builder}
     */
    public static void setChromium(NutritionRecord.Builder nutritionRecordBuilder,
                                   Mass chromium) {
        nutritionRecordBuilder.setChromium(chromium);
    }

    /**
     * Sets Copper of the {@link NutritionRecord.Builder}
     */
    public static void setCopper(NutritionRecord.Builder nutritionRecordBuilder,
                                 Mass copper) {
        nutritionRecordBuilder.setCopper(copper);
    }
}
