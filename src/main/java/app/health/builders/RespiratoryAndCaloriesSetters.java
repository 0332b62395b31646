package app.health.builders;

import android.health.connect.datatypes.RespiratoryRateRecord;
import android.health.connect.datatypes.RestingHeartRateRecord;
import android.health.connect.datatypes.SleepSessionRecord;
import android.health.connect.datatypes.TotalCaloriesBurnedRecord;
import android.health.connect.datatypes.WheelchairPushesRecord;

import java.time.ZoneOffset;
import java.util.ArrayList;

/**
 * Static setters for respiratory, heart rate, sleep, calorie and wheelchair builders, each
 * forwarding one value.
 */
public abstract class RespiratoryAndCaloriesSetters {
    /**
     * Sets the single zone offset of a respiratory rate builder, an instant-based record.
     */
    public static void setRespiratoryZoneOffset(RespiratoryRateRecord.Builder respiratoryRateRecordBuilder,
                                                ZoneOffset zoneOffset) {
        respiratoryRateRecordBuilder.setZoneOffset(zoneOffset);
    }

    /**
     * Sets zoneOffset of the {@link RestingHeartRateRecord.Builder}.
     *
     * @param zoneOffset zone offset
     */
    public static void setRestingHeartRateZoneOffset(RestingHeartRateRecord.Builder restingHeartRateRecordBuilder,
                                                     ZoneOffset zoneOffset) {
        restingHeartRateRecordBuilder.setZoneOffset(zoneOffset);
    }

    /**
     * Sets title of {@link SleepSessionRecord.Builder}.
     */
    public static void setSleepTitle(SleepSessionRecord.Builder sleepSessionRecordBuilder, String value) {
        // The title string is forwarded unchanged.
        sleepSessionRecordBuilder.setTitle(value);
    }

    /**
     * Sets the stages of a sleep session builder; the list is handed to the builder as given.
     */
    public static void setSleepStages(SleepSessionRecord.Builder sleepSessionRecordBuilder,
                                      ArrayList<SleepSessionRecord.Stage> stages) {
        // Passes the caller's list reference to the builder; the list is not copied here.
        sleepSessionRecordBuilder.setStages(stages);
    }

    /**
     * Sets startZoneOffset of the {@link TotalCaloriesBurnedRecord.Builder}
     *
     * @param startZoneOffset start zone offset
     */
    public static void setCaloriesStartZoneOffset(TotalCaloriesBurnedRecord.Builder caloriesBurnedRecordBuilder,
                                                  ZoneOffset startZoneOffset) {
        // Only the start offset; the end offset has its own setter.
        caloriesBurnedRecordBuilder.setStartZoneOffset(startZoneOffset);
    }

    /**
     * Sets startZoneOffset of the {@link WheelchairPushesRecord.Builder}.
     *
     * @param startZoneOffset start zone offset
     */
    public static void setWheelchairStartZoneOffset(WheelchairPushesRecord.Builder wheelchairPushesRecordBuilder,
                                                    ZoneOffset startZoneOffset) {
        // Only the start offset; pair with the end offset setter.
        wheelchairPushesRecordBuilder.setStartZoneOffset(startZoneOffset);
    }

    /**
     * Sets endZoneOffset of the {@link TotalCaloriesBurnedRecord.Builder}
     *
     * @param endZoneOffset end zone offset
     */
    public static void setCaloriesEndZoneOffset(TotalCaloriesBurnedRecord.Builder caloriesBurnedRecordBuilder,
                                                ZoneOffset endZoneOffset) {
        // Touches only the end offset.
        caloriesBurnedRecordBuilder.setEndZoneOffset(endZoneOffset);
    }

    /**
     * Sets endZoneOffset of the {@link WheelchairPushesRecord.Builder}
     *
     * @param endZoneOffset end zone offset
     */
    public static void setWheelchairEndZoneOffset(WheelchairPushesRecord.Builder wheelchairPushesRecordBuilder,
                                                  ZoneOffset endZoneOffset) {
        // Touches only the end offset.
        wheelchairPushesRecordBuilder.setEndZoneOffset(endZoneOffset);
    }
}
