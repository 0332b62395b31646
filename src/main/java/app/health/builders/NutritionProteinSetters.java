package app.health.builders;

import android.health.connect.datatypes.NutritionRecord;
import android.health.connect.datatypes.PowerRecord;
import android.health.connect.datatypes.units.Mass;

import java.time.ZoneOffset;

/**
 * Static nutrition setters plus the power record start offset.
 */
public abstract class NutritionProteinSetters {
    /**
     * Sets Protein of the {@link NutritionRecord.Builder}
     */
    public static void setProtein(NutritionRecord.Builder nutritionRecordBuilder,
                                  Mass protein) {
        // Each setter overwrites the previous value for its field.
        nutritionRecordBuilder.setProtein(protein);
    }

    /**
     * Sets Riboflavin of the {@link NutritionRecord.Builder}
     */
    public static void setRiboflavin(NutritionRecord.Builder nutritionRecordBuilder,
                                     Mass riboflavin) {
        nutritionRecordBuilder.setRiboflavin(riboflavin);
    }

    /**
     * Sets SaturatedFat of the {@link NutritionRecord.Builder}
     */
    public static void setSaturatedFat(NutritionRecord.Builder nutritionRecordBuilder,
                                       Mass saturatedFat) {
        nutritionRecordBuilder.setSaturatedFat(saturatedFat);
    }

    /**
     * Sets Potassium of the {@link NutritionRecord.Builder}
     */
    public static void setPotassium(NutritionRecord.Builder nutritionRecordBuilder,
                                    Mass potassium) {
        nutritionRecordBuilder.setPotassium(potassium);
    }

    /**
     * Sets endZoneOffset of the {@link NutritionRecord.Builder}
     *
     * @param endZoneOffset end zone offset
     */
    public static void setNutritionEndZoneOffset(NutritionRecord.Builder nutritionRecordBuilder,
                                                 ZoneOffset endZoneOffset) {
        // Only the end offset; the start offset is set in another class.
        nutritionRecordBuilder.setEndZoneOffset(endZoneOffset);
    }

    /**
     * Sets startZoneOffset of the {@link PowerRecord.Builder}
     *
     * @param startZoneOffset start zone offset
     */
    public static void setPowerStartZoneOffset(PowerRecord.Builder powerRecordBuilder,
                                               ZoneOffset startZoneOffset) {
        // Only the start offset; the end offset setter is in another class.
        powerRecordBuilder.setStartZoneOffset(startZoneOffset);
    }
}
