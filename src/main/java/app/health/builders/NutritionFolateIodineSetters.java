package app.health.builders;

import android.health.connect.datatypes.NutritionRecord;
import android.health.connect.datatypes.units.Mass;

/**
 * Static Mass setters on a nutrition builder.
 */
public abstract class NutritionFolateIodineSetters {
    /**
     * Sets FolicAcid of the {@link NutritionRecord.Builder}
     */
    public static void setFolicAcid(NutritionRecord.Builder nutritionRecordBuilder,
                                    Mass folicAcid) {
        // Folic acid and folate are separate fields, each set on its own.
        nutritionRecordBuilder.setFolicAcid(folicAcid);
    }

    /**
     * Sets Iodine of the {@link NutritionRecord.Builder}
     */
    public static void setIodine(NutritionRecord.Builder nutritionRecordBuilder,
                                 Mass iodine) {
        nutritionRecordBuilder.setIodine(iodine);
    }

    /**
     * Sets Folate of the {@link NutritionRecord.Builder}
     */
    public static void setFolate(NutritionRecord.Builder nutritionRecordBuilder,
                                 Mass folate) {
        // Independent of the folic acid setter above.
        nutritionRecordBuilder.setFolate(folate);
    }
}
