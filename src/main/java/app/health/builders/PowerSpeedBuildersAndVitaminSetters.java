/*
 * Static helpers that create unbuilt PowerRecord and SpeedRecord builders and their samples, and
 * set vitamin, fat, zinc, caffeine and biotin mass fields on a NutritionRecord builder. A caller
 * makes samples with the sample factories, collects them into an ArrayList, and passes that list
 * with the interval to the matching builder factory. The nutrition setters mutate the builder they
 * are given and return nothing. They share no state, so they can run in any order on one builder.
 */
package app.health.builders;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.NutritionRecord;
import android.health.connect.datatypes.PowerRecord;
import android.health.connect.datatypes.SpeedRecord;
import android.health.connect.datatypes.units.Mass;
import android.health.connect.datatypes.units.Power;
import android.health.connect.datatypes.units.Velocity;

import java.time.Instant;
import java.util.ArrayList;

public abstract class PowerSpeedBuildersAndVitaminSetters {
    /**
     * Constructs a builder for an {@link PowerRecord}.
     */
    public static PowerRecord.Builder newPowerRecordBuilder(Metadata metadata,
                                                            Instant startTime, Instant endTime,
                                                            ArrayList<PowerRecord.PowerRecordSample> samples) {
        // samples holds PowerRecordSample objects, as made by newPowerRecordSample. The list is
        // handed to the builder as given, alongside the start and end Instants.
        return new PowerRecord.Builder(metadata, startTime, endTime, samples);
    }

    /**
     * Creates {@link PowerRecord.PowerRecordSample PowerRecordSample}
     */
    public static PowerRecord.PowerRecordSample newPowerRecordSample(Power power, Instant time) {
        // The value comes first, then the time: a Power reading and the Instant at which it
        // applies.
        return new PowerRecord.PowerRecordSample(power, time);
    }

    /**
     * Constructs a builder for an {@link SpeedRecord}.
     */
    public static SpeedRecord.Builder newSpeedRecordBuilder(Metadata metadata,
                                                            Instant startTime, Instant endTime,
                                                            ArrayList<SpeedRecord.SpeedRecordSample> samples) {
        // Mirrors newPowerRecordBuilder, but takes SpeedRecordSample objects from
        // newSpeedRecordSample.
        return new SpeedRecord.Builder(metadata, startTime, endTime, samples);
    }

    /**
     * Creates {@link SpeedRecord.SpeedRecordSample SpeedRecordSample}
     */
    public static SpeedRecord.SpeedRecordSample newSpeedRecordSample(Velocity velocity, Instant time) {
        // velocity keeps its Velocity unit object, and time is the Instant of this one reading.
        return new SpeedRecord.SpeedRecordSample(velocity, time);
    }

    /**
     * Sets TransFat of the {@link NutritionRecord.Builder}
     */
    public static void setTransFat(NutritionRecord.Builder nutritionRecordBuilder,
                                   Mass transFat) {
        // Trans fat and unsaturated fat are fields of their own. Saturated, monounsaturated and
        // polyunsaturated fat are set by helpers in other classes of this package.
        nutritionRecordBuilder.setTransFat(transFat);
    }

    /**
     * Sets UnsaturatedFat of the {@link NutritionRecord.Builder}
     */
    public static void setUnsaturatedFat(NutritionRecord.Builder nutritionRecordBuilder,
                                         Mass unsaturatedFat) {
        nutritionRecordBuilder.setUnsaturatedFat(unsaturatedFat);
    }

    /**
     * Sets Zinc of the {@link NutritionRecord.Builder}
     */
    public static void setZinc(NutritionRecord.Builder nutritionRecordBuilder,
                               Mass zinc) {
        // Writes only the zinc field of the builder.
        nutritionRecordBuilder.setZinc(zinc);
    }

    /**
     * Sets Caffeine of the {@link NutritionRecord.Builder}
     */
    public static void setCaffeine(NutritionRecord.Builder nutritionRecordBuilder,
                                   Mass caffeine) {
        // Caffeine is given as a Mass, like the other nutrients here.
        nutritionRecordBuilder.setCaffeine(caffeine);
    }

    /**
     * Sets VitaminA of the {@link NutritionRecord.Builder}
     */
    public static void setVitaminA(NutritionRecord.Builder nutritionRecordBuilder,
                                   Mass vitaminA) {
        // Each vitamin setter writes exactly one field. For example, setVitaminA leaves VitaminB6
        // and every other vitamin untouched.
        nutritionRecordBuilder.setVitaminA(vitaminA);
    }

    /**
     * Sets VitaminB6 of the {@link NutritionRecord.Builder}
     */
    public static void setVitaminB6(NutritionRecord.Builder nutritionRecordBuilder,
                                    Mass vitaminB6) {
        nutritionRecordBuilder.setVitaminB6(vitaminB6);
    }

    public static void noOpAfterVitaminB6() {
    }

    /**
     * Sets Biotin of the {@link NutritionRecord.Builder}
     */
    public static void setBiotin(NutritionRecord.Builder nutritionRecordBuilder,
                                 Mass biotin) {
        // Writes only biotin, which is kept separate from the B vitamin fields set by setVitaminB6
        // and setVitaminB12.
        nutritionRecordBuilder.setBiotin(biotin);
    }

    /**
     * Sets VitaminB12 of the {@link NutritionRecord.Builder}
     */
    public static void setVitaminB12(NutritionRecord.Builder nutritionRecordBuilder,
                                     Mass vitaminB12) {
        nutritionRecordBuilder.setVitaminB12(vitaminB12);
    }

    public static void noOpAfterVitaminB12() {
    }

    /**
     * Sets VitaminC of the {@link NutritionRecord.Builder}
     */
    public static void setVitaminC(NutritionRecord.Builder nutritionRecordBuilder,
                                   Mass vitaminC) {
        // Like the other setters, this mutates the builder passed in; calling setVitaminC and then
        // setVitaminD on one builder fills both fields.
        nutritionRecordBuilder.setVitaminC(vitaminC);
    }

    /**
     * Sets VitaminD of the {@link NutritionRecord.Builder}
     */
    public static void setVitaminD(NutritionRecord.Builder nutritionRecordBuilder,
                                   Mass vitaminD) {
        nutritionRecordBuilder.setVitaminD(vitaminD);
    }

    /**
     * Sets VitaminE of the {@link NutritionRecord.Builder}
     */
    public static void setVitaminE(NutritionRecord.Builder nutritionRecordBuilder,
                                   Mass vitaminE) {
        nutritionRecordBuilder.setVitaminE(vitaminE);
    }

    /**
     * Sets VitaminK of the {@link NutritionRecord.Builder}
     */
    public static void setVitaminK(NutritionRecord.Builder nutritionRecordBuilder,
                                   Mass vitaminK) {
        nutritionRecordBuilder.setVitaminK(vitaminK);
    }
}
