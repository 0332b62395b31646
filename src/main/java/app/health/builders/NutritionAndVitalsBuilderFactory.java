/*
 * Static helpers that construct unbuilt Health Connect builders for nutrition, sexual activity,
 * sleep session, steps cadence, VO2 max and weight records, plus setters for three NutritionRecord
 * mass fields. Factory methods forward their arguments unchanged to the matching Builder
 * constructor. Setters mutate the builder passed in and return nothing. Because every nutrition
 * setter in this package takes the same builder type, a NutritionRecord builder made here can be
 * filled by setters from several classes before build() is called.
 */
package app.health.builders;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.NutritionRecord;
import android.health.connect.datatypes.SexualActivityRecord;
import android.health.connect.datatypes.SleepSessionRecord;
import android.health.connect.datatypes.StepsCadenceRecord;
import android.health.connect.datatypes.Vo2MaxRecord;
import android.health.connect.datatypes.WeightRecord;
import android.health.connect.datatypes.units.Mass;

import java.time.Instant;
import java.util.ArrayList;

public abstract class NutritionAndVitalsBuilderFactory {
    /**
     * Creates builder for {@code NutritionRecord}
     */
    public static NutritionRecord.Builder newNutritionRecordBuilder(Metadata metadata,
                                                                    Instant startTime, Instant endTime) {
        // Only the time interval is taken here. Nutrient values are added afterwards through the
        // setter helpers.
        return new NutritionRecord.Builder(metadata, startTime, endTime);
    }

    /**
     * Creates builder for {@code SexualActivityRecord}
     */
    public static SexualActivityRecord.Builder newSexualActivityRecordBuilder(Metadata metadata,
                                                                              Instant time,
                                                                              int sexualActivityType) {
        // A point record taking one Instant. sexualActivityType is an int constant forwarded
        // unchecked.
        return new SexualActivityRecord.Builder(metadata, time, sexualActivityType);
    }

    /**
     * Creates a {@code SleepSessionRecord.Builder}
     */
    public static SleepSessionRecord.Builder newSleepSessionRecordBuilder(Metadata metadata,
                                                                          Instant startTime, Instant endTime) {
        // Stages, title and notes are added later with the sleep helpers in
        // RespiratoryAndCaloriesSetters and MixedRecordSetters.
        return new SleepSessionRecord.Builder(metadata, startTime, endTime);
    }

    /**
     * Constructs a builder for an {@link StepsCadenceRecord}.
     */
    public static StepsCadenceRecord.Builder newStepsCadenceRecordBuilder(Metadata metadata,
                                                                          Instant startTime,
                                                                          Instant endTime,
                                                                          ArrayList<StepsCadenceRecord.StepsCadenceRecordSample> samples) {
        // samples holds StepsCadenceRecordSample objects, such as those made by
        // SleepStageAndSampleFactory.newStepsCadenceSample. The list is handed to the builder as
        // given.
        return new StepsCadenceRecord.Builder(metadata, startTime, endTime, samples);
    }

    /**
     * Creates builder for {@code Vo2MaxRecord}
     */
    public static Vo2MaxRecord.Builder newVo2MaxRecordBuilder(Metadata metadata,
                                                              Instant time,
                                                              int measurementMethod,
                                                              double vo2MillilitersPerMinuteKilogram) {
        // Argument order matters: the int measurementMethod comes before the double VO2 value.
        // Both are forwarded unchecked.
        return new Vo2MaxRecord.Builder(metadata, time, measurementMethod,
                vo2MillilitersPerMinuteKilogram);
    }

    /**
     * Creates builder for {@code WeightRecord}
     */
    public static WeightRecord.Builder newWeightRecordBuilder(Metadata metadata,
                                                              Instant time,
                                                              Mass weight) {
        // weight keeps its Mass unit object, so no conversion happens here.
        return new WeightRecord.Builder(metadata, time, weight);
    }

    public static void noOpAfterBuilders() {
    }

    /**
     * Sets Selenium of the {@link NutritionRecord.Builder}
     */
    public static void setSelenium(NutritionRecord.Builder nutritionRecordBuilder,
                                   Mass selenium) {
        // Each setter below writes exactly one field and mutates the builder in place. For
        // example, setSodium leaves selenium and sugar as they were.
        nutritionRecordBuilder.setSelenium(selenium);
    }

    /**
     * Sets Sodium of the {@link NutritionRecord.Builder}
     */
    public static void setSodium(NutritionRecord.Builder nutritionRecordBuilder,
                                 Mass sodium) {
        nutritionRecordBuilder.setSodium(sodium);
    }

    /**
     * Sets Sugar of the {@link NutritionRecord.Builder}
     */
    public static void setSugar(NutritionRecord.Builder nutritionRecordBuilder,
                                Mass sugar) {
        nutritionRecordBuilder.setSugar(sugar);
    }

    public static void trailingNoOpFirst() {
    }

    public static void trailingNoOpSecond() {
    }

    public static void trailingNoOpThird() {
    }

    public static void trailingNoOpFourth() {
    }
}
