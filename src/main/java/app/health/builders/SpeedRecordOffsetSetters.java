package app.health.builders;

import android.health.connect.datatypes.SpeedRecord;

import java.time.ZoneOffset;

/**
 * Static setters for the two zone offsets of a speed record builder.
 */
public abstract class SpeedRecordOffsetSetters {
    /**
     * Sets endZoneOffset of the {@link SpeedRecord.Builder}.
     *
     * @param endZoneOffset end zone offset
     */
    public static void setSpeedEndZoneOffset(SpeedRecord.Builder speedRecordBuilder,
                                             ZoneOffset endZoneOffset) {
        // Touches only the end offset.
        speedRecordBuilder.setEndZoneOffset(endZoneOffset);
    }

    /**
     * Sets startZoneOffset of the {@link SpeedRecord.Builder}.
     *
     * @param startZoneOffset start zone offset
     */
    public static void setSpeedStartZoneOffset(SpeedRecord.Builder speedRecordBuilder,
                                               ZoneOffset startZoneOffset) {
        // Touches only the start offset.
        speedRecordBuilder.setStartZoneOffset(startZoneOffset);
    }
}
