package app.health.builders;

import android.health.connect.datatypes.OxygenSaturationRecord;
import android.health.connect.datatypes.SexualActivityRecord;
import android.health.connect.datatypes.SleepSessionRecord;
import android.health.connect.datatypes.StepsRecord;
import android.health.connect.datatypes.Vo2MaxRecord;

import java.time.ZoneOffset;

/**
 * Static setters for several unrelated record builders; each forwards one value and returns
 * nothing.
 */
public abstract class MixedRecordSetters {
    /**
     * Sets zoneOffset of the {@link OxygenSaturationRecord.Builder}.
     *
     * @param zoneOffset zone offset
     */
    public static void setOxygenZoneOffset(OxygenSaturationRecord.Builder oxygenSaturationRecordBuilder,
                                           ZoneOffset zoneOffset) {
        // Sets the single offset of an instant-based record, unlike the start and end pair on
        // interval records.
        oxygenSaturationRecordBuilder.setZoneOffset(zoneOffset);
    }

    /**
     * Sets zoneOffset of the {@link SexualActivityRecord.Builder}.
     *
     * @param zoneOffset zone offset
     */
    public static void setSexualActivityZoneOffset(SexualActivityRecord.Builder sexualActivityRecordBuilder,
                                                   ZoneOffset zoneOffset) {
        sexualActivityRecordBuilder.setZoneOffset(zoneOffset);
    }

    /**
     * Sets the free-text notes of a sleep session builder; the string is forwarded unchanged.
     */
    public static void setSleepNotes(SleepSessionRecord.Builder sleepSessionRecordBuilder, String value) {
        sleepSessionRecordBuilder.setNotes(value);
    }

    /**
     * Sets startZoneOffset of the {@link SleepSessionRecord.Builder}.
     *
     * @param startZoneOffset start zone offset
     */
    public static void setSleepStartZoneOffset(SleepSessionRecord.Builder sleepSessionRecordBuilder,
                                               ZoneOffset startZoneOffset) {
        // Only the start offset; the end offset has its own setter below.
        sleepSessionRecordBuilder.setStartZoneOffset(startZoneOffset);
    }

    /**
     * Sets the start offset of a steps builder; the end offset is set separately.
     */
    public static void setStepsStartZoneOffset(StepsRecord.Builder stepsRecordBuilder, ZoneOffset value) {
        stepsRecordBuilder.setStartZoneOffset(value);
    }

    /**
     * Sets zoneOffset of the {@link Vo2MaxRecord.Builder}.
     *
     * @param zoneOffset zone offset
     */
    public static void setVo2MaxZoneOffset(Vo2MaxRecord.Builder vo2MaxRecordBuilder, ZoneOffset zoneOffset) {
        // Instant-based record, so it has a single offset.
        vo2MaxRecordBuilder.setZoneOffset(zoneOffset);
    }

    /**
     * Sets endZoneOffset of the {@link SleepSessionRecord.Builder}.
     *
     * @param endZoneOffset end zone offset
     */
    public static void setSleepEndZoneOffset(SleepSessionRecord.Builder sleepSessionRecordBuilder,
                                             ZoneOffset endZoneOffset) {
        // Pairs with the start offset setter above; each must be called on its own.
        sleepSessionRecordBuilder.setEndZoneOffset(endZoneOffset);
    }

    /**
     * Sets the end offset of a steps builder; pairs with the start offset setter.
     */
    public static void setStepsEndZoneOffset(StepsRecord.Builder stepsRecordBuilder, ZoneOffset value) {
        stepsRecordBuilder.setEndZoneOffset(value);
    }
}
