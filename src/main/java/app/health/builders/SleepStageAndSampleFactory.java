/*
 * Static helpers that create sleep session stages and steps cadence samples, and set pantothenic
 * acid, phosphorus and polyunsaturated fat on a NutritionRecord builder. Stages fit the ArrayList
 * that RespiratoryAndCaloriesSetters.setSleepStages takes. Samples fit the list that
 * NutritionAndVitalsBuilderFactory.newStepsCadenceRecordBuilder takes.
 */
package app.health.builders;

import android.health.connect.datatypes.NutritionRecord;
import android.health.connect.datatypes.SleepSessionRecord;
import android.health.connect.datatypes.StepsCadenceRecord;
import android.health.connect.datatypes.units.Mass;

import java.time.Instant;

public abstract class SleepStageAndSampleFactory {
    /**
     * Creates a {@link SleepSessionRecord.Stage}
     */
    public static SleepSessionRecord.Stage newSleepStage(Instant startTime, Instant endTime, int stageType) {
        // stageType is an int constant forwarded unchecked. Each stage carries its own start and
        // end, apart from the session's interval.
        return new SleepSessionRecord.Stage(startTime, endTime, stageType);
    }

    /**
     * Creates a {@link StepsCadenceRecord.StepsCadenceRecordSample StepsCadenceRecordSample}
     */
    public static StepsCadenceRecord.StepsCadenceRecordSample newStepsCadenceSample(double rate, Instant time) {
        // rate is a raw double with no unit object; as with the power and speed samples, the value
        // comes before the time.
        return new StepsCadenceRecord.StepsCadenceRecordSample(rate, time);
    }

    public static void noOpBeforeNutritionSetters() {
    }

    /**
     * Sets PantothenicAcid of the {@link NutritionRecord.Builder}
     */
    public static void setPantothenicAcid(NutritionRecord.Builder nutritionRecordBuilder,
                                          Mass pantothenicAcid) {
        // Each of these nutrition setters writes one field on the caller's builder and returns
        // nothing.
        nutritionRecordBuilder.setPantothenicAcid(pantothenicAcid);
    }

    /**
     * Sets Phosphorus of the {@link NutritionRecord.Builder}
     */
    public static void setPhosphorus(NutritionRecord.Builder nutritionRecordBuilder,
                                     Mass phosphorus) {
        nutritionRecordBuilder.setPhosphorus(phosphorus);
    }

    /**
     * Sets PolyunsaturatedFat of the {@link NutritionRecord.Builder}
     */
    public static void setPolyunsaturatedFat(NutritionRecord.Builder nutritionRecordBuilder,
                                             Mass polyunsaturatedFat) {
        nutritionRecordBuilder.setPolyunsaturatedFat(polyunsaturatedFat);
    }

    public static void noOpAfterNutritionSetters() {
    }
}
