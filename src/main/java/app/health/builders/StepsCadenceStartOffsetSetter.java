package app.health.builders;

import android.health.connect.datatypes.StepsCadenceRecord;

import java.time.ZoneOffset;

/**
 * Abstract holder for one static setter on the steps cadence builder.
 */
public abstract class StepsCadenceStartOffsetSetter {
    /**
     * Sets startZoneOffset of the {@link StepsCadenceRecord.Builder}.
     *
     * @param startZoneOffset start zone offset
     */
    public static void setStartZoneOffset(StepsCadenceRecord.Builder stepsCadenceRecordBuilder,
                                          ZoneOffset startZoneOffset) {
        // Start and end offsets are set separately; this one touches only the start.
        stepsCadenceRecordBuilder.setStartZoneOffset(startZoneOffset);
    }
}
