package app.health.builders;

import android.health.connect.datatypes.NutritionRecord;
import android.health.connect.datatypes.units.Mass;

import java.time.ZoneOffset;

/**
 * Static nutrition setters, including the start zone offset.
 */
public abstract class NutritionFatManganeseSetters {
    /**
     * Sets MonounsaturatedFat of the {@link NutritionRecord.Builder}
     */
    public static void setMonounsaturatedFat(NutritionRecord.Builder nutritionRecordBuilder,
                                             Mass monounsaturatedFat) {
        nutritionRecordBuilder.setMonounsaturatedFat(monounsaturatedFat);
    }

    /**
     * Sets Manganese of the {@link NutritionRecord.Builder}
     */
    public static void setManganese(NutritionRecord.Builder nutritionRecordBuilder,
                                    Mass manganese) {
        nutritionRecordBuilder.setManganese(manganese);
    }

    /**
     * Sets startZoneOffset of the {@link NutritionRecord.Builder}
     *
     * @param startZoneOffset start zone offset
     */
    public static void setNutritionStartZoneOffset(NutritionRecord.Builder nutritionRecordBuilder,
                                                   ZoneOffset startZoneOffset) {
        // Only the start offset; the end offset is set in another class.
        nutritionRecordBuilder.setStartZoneOffset(startZoneOffset);
    }

    /**
     * Sets Molybdenum of the {@link NutritionRecord.Builder}
     */
    public static void setMolybdenum(NutritionRecord.Builder nutritionRecordBuilder,
                                     Mass molybdenum) {
        // Forwarded as given; no unit conversion here.
        nutritionRecordBuilder.setMolybdenum(molybdenum);
    }
}
