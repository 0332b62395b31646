/*
 * Static setters that write the magnesium and iron mass fields of the NutritionRecord builder
 * passed in, changing it in place and returning nothing. They keep no state, so their call order
 * does not matter.
 */
package app.health.builders;

import android.health.connect.datatypes.NutritionRecord;
import android.health.connect.datatypes.units.Mass;

public abstract class NutritionMagnesiumIronSetters {
    /**
     * Sets Magnesium of the {@link NutritionRecord.Builder}
     */
    public static void setMagnesium(NutritionRecord.Builder nutritionRecordBuilder,
                                    Mass magnesium) {
        nutritionRecordBuilder.setMagnesium(magnesium);
    }

    /**
     * Sets Iron of the {@link NutritionRecord.Builder}
     */
    public static void setIron(NutritionRecord.Builder nutritionRecordBuilder,
                               Mass iron) {
        nutritionRecordBuilder.setIron(iron);
    }
}
