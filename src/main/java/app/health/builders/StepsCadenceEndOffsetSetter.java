package app.health.builders;

import android.health.connect.datatypes.StepsCadenceRecord;

import java.time.ZoneOffset;

/**
 * Abstract holder for one static setter on the steps cadence builder.
 */
public abstract class StepsCadenceEndOffsetSetter {
    /**
     * Sets endZoneOffset of the {@link StepsCadenceRecord.Builder}.
     *
     * @param endZoneOffset end zone offset
     */
    public static void setEndZoneOffset(StepsCadenceRecord.Builder stepsCadenceRecordBuilder,
                                        ZoneOffset endZoneOffset) {
        // Touches only the end offset; the start offset is set elsewhere.
        stepsCadenceRecordBuilder.setEndZoneOffset(endZoneOffset);
    }
}
