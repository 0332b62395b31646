/*
 * Static helpers that wrap Health Connect record builder constructors and a few NutritionRecord
 * and PowerRecord builder setters, so a caller can create or fill a builder with one static call.
 * Each factory method passes its arguments unchanged to the matching Builder constructor and
 * returns the builder unbuilt, so the caller still sets optional fields and calls build(). The
 * setters change the builder passed in and return nothing. They keep no state of their own, so
 * several builders can be filled side by side and the setters can run in any order. The class is
 * abstract and holds only static members, so it cannot be instantiated directly.
 */
package app.health.builders;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.NutritionRecord;
import android.health.connect.datatypes.OxygenSaturationRecord;
import android.health.connect.datatypes.PowerRecord;
import android.health.connect.datatypes.RespiratoryRateRecord;
import android.health.connect.datatypes.RestingHeartRateRecord;
import android.health.connect.datatypes.StepsRecord;
import android.health.connect.datatypes.TotalCaloriesBurnedRecord;
import android.health.connect.datatypes.WheelchairPushesRecord;
import android.health.connect.datatypes.units.Energy;
import android.health.connect.datatypes.units.Mass;
import android.health.connect.datatypes.units.Percentage;

import java.time.Instant;
import java.time.ZoneOffset;

public abstract class HealthRecordBuilderFactory {
    /**
     * Creates builder for {@code OxygenSaturationRecord}
     */
    public static OxygenSaturationRecord.Builder newOxygenSaturationRecordBuilder(Metadata metadata,
                                                                                  Instant time,
                                                                                  Percentage percentage) {
        // A point reading like this one takes a single Instant rather than a start and end. The
        // percentage keeps its Percentage unit object, so no conversion happens here.
        return new OxygenSaturationRecord.Builder(metadata, time, percentage);
    }

    /**
     * Creates builder for {@code RespiratoryRateRecord}
     */
    public static RespiratoryRateRecord.Builder newRespiratoryRateRecordBuilder(Metadata metadata,
                                                                                Instant time,
                                                                                double rate) {
        // The rate is a raw double with no unit object and no range check here, so whatever value
        // the caller gives reaches the builder unchanged.
        return new RespiratoryRateRecord.Builder(metadata, time, rate);
    }

    /**
     * Constructs a builder for an {@link RestingHeartRateRecord}.
     *
     * @param beatsPerMinute The resting heart rate, in beats per minute.
     */
    public static RestingHeartRateRecord.Builder newRestingHeartRateRecordBuilder(Metadata metadata,
                                                                                  Instant time,
                                                                                  long beatsPerMinute) {
        // beatsPerMinute is a long and is not checked here; for example 62 reaches the builder as
        // 62.
        return new RestingHeartRateRecord.Builder(metadata, time, beatsPerMinute);
    }

    /**
     * Creates builder for {@code StepsRecord}
     */
    public static StepsRecord.Builder newStepsRecordBuilder(Metadata metadata,
                                                            Instant startTime,
                                                            Instant endTime,
                                                            long count) {
        // This is an interval record. startTime and endTime are forwarded in that order and are
        // not compared here, and count is the step total over that interval.
        return new StepsRecord.Builder(metadata, startTime, endTime, count);
    }

    /**
     * Creates builder for {@code TotalCaloriesBurnedRecord}
     */
    public static TotalCaloriesBurnedRecord.Builder newTotalCaloriesBurnedRecordBuilder(Metadata metadata,
                                                                                        Instant startTime, Instant endTime,
                                                                                        Energy energy) {
        // energy keeps its Energy unit object. As with the other interval builders in this class,
        // startTime and endTime are not compared here.
        return new TotalCaloriesBurnedRecord.Builder(metadata, startTime, endTime, energy);
    }

    /**
     * Creates builder for {@code WheelchairPushesRecord}
     */
    public static WheelchairPushesRecord.Builder newWheelchairPushesRecordBuilder(Metadata metadata,
                                                                                  Instant startTime,
                                                                                  Instant endTime,
                                                                                  long count) {
        // Same shape as newStepsRecordBuilder: two Instants and a long count, forwarded unchanged.
        return new WheelchairPushesRecord.Builder(metadata, startTime, endTime, count);
    }

    public static void noOpAfterBuilders() {
    }

    /**
     * Sets Thiamin of the {@link NutritionRecord.Builder}
     */
    public static void setThiamin(NutritionRecord.Builder nutritionRecordBuilder,
                                  Mass thiamin) {
        // Mutates the caller's builder in place and returns nothing, so the change shows through
        // whatever reference the caller still holds.
        nutritionRecordBuilder.setThiamin(thiamin);
    }

    /**
     * Sets endZoneOffset of the {@link PowerRecord.Builder}
     *
     * @param endZoneOffset end zone offset
     */
    public static void setPowerEndZoneOffset(PowerRecord.Builder powerRecordBuilder,
                                             ZoneOffset endZoneOffset) {
        // Only the end offset is set here. The start offset of a power record has its own helper,
        // NutritionProteinSetters.setPowerStartZoneOffset, so a caller who wants both offsets must
        // call each one.
        powerRecordBuilder.setEndZoneOffset(endZoneOffset);
    }

    public static void noOpAfterPowerEndZoneOffset() {
    }

    /**
     * Sets TotalCarbohydrate of the {@link NutritionRecord.Builder}
     */
    public static void setTotalCarbohydrate(NutritionRecord.Builder nutritionRecordBuilder,
                                            Mass totalCarbohydrate) {
        // Writes only the total carbohydrate field, leaving the other nutrient fields of the
        // builder as they were.
        nutritionRecordBuilder.setTotalCarbohydrate(totalCarbohydrate);
    }

    /**
     * Sets TotalFat of the {@link NutritionRecord.Builder}
     */
    public static void setTotalFat(NutritionRecord.Builder nutritionRecordBuilder,
                                   Mass totalFat) {
        // Writes only the total fat field. The fat subtypes such as saturated or trans fat are set
        // through separate helpers in other classes of this package.
        nutritionRecordBuilder.setTotalFat(totalFat);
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
