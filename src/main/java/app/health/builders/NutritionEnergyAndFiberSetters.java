package app.health.builders;

import android.health.connect.datatypes.NutritionRecord;
import android.health.connect.datatypes.units.Energy;
import android.health.connect.datatypes.units.Mass;

/**
 * Static setters for energy and fiber on a nutrition builder; each overwrites any earlier value.
 */
public abstract class NutritionEnergyAndFiberSetters {
    /**
     * Sets EnergyFromFat of the {@link NutritionRecord.Builder}
     *
     * @param energyFromFat energy from fat for the record
     */
    public static void setEnergyFromFat(NutritionRecord.Builder nutritionRecordBuilder,
                                        Energy energyFromFat) {
        // Takes an Energy value, not a Mass, unlike most nutrient setters.
        nutritionRecordBuilder.setEnergyFromFat(energyFromFat);
    }

    /**
     * Sets Energy of the {@link NutritionRecord.Builder}
     *
     * @param energy for the record
     */
    public static void setEnergy(NutritionRecord.Builder nutritionRecordBuilder,
                                 Energy energy) {
        // Total energy is set independently of energy from fat; this helper does not check one
        // against the other.
        nutritionRecordBuilder.setEnergy(energy);
    }

    /**
     * Sets DietaryFiber of the {@link NutritionRecord.Builder}
     *
     * @param dietaryFiber for the record
     */
    public static void setDietaryFiber(NutritionRecord.Builder nutritionRecordBuilder,
                                       Mass dietaryFiber) {
        // Fiber is a Mass value.
        nutritionRecordBuilder.setDietaryFiber(dietaryFiber);
    }
}
