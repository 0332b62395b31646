/*
 * Static helpers that create a MindfulnessSessionRecord builder and set its optional title, notes
 * and start and end zone offsets. The factory returns the builder unbuilt, and each setter changes
 * the builder it is given in place. A caller therefore creates one builder, applies any of the
 * setters in any order, then builds it.
 */
package app.health.builders;

import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.MindfulnessSessionRecord;

import java.time.Instant;
import java.time.ZoneOffset;

public abstract class MindfulnessSessionBuilders {
    /**
     * Creates builder for {@code MindfulnessSessionRecord}
     */
    public static MindfulnessSessionRecord.Builder newMindfulnessSessionBuilder(Metadata metadata, Instant startTime,
                                                                                Instant endTime, int mindfulnessSessionType) {
        // mindfulnessSessionType is an int passed through unchecked. startTime and endTime are
        // forwarded in that order.
        return new MindfulnessSessionRecord.Builder(metadata, startTime, endTime, mindfulnessSessionType);
    }

    public static void noOp() {
    }

    /**
     * Sets title of the {@link MindfulnessSessionRecord.Builder}.
     */
    public static void setMindfulnessTitle(MindfulnessSessionRecord.Builder mindfulnessSessionRecordBuilder,
                                           String value) {
        // Title and notes are separate fields; this helper writes the title only.
        mindfulnessSessionRecordBuilder.setTitle(value);
    }

    /**
     * Sets startZoneOffset of the {@link MindfulnessSessionRecord.Builder}.
     *
     * @param startZoneOffset start zone offset
     */
    public static void setMindfulnessStartZoneOffset(MindfulnessSessionRecord.Builder mindfulnessSessionRecordBuilder,
                                                     ZoneOffset startZoneOffset) {
        // The start and end offsets are set independently; setting this one leaves the end offset
        // as the builder already had it.
        mindfulnessSessionRecordBuilder.setStartZoneOffset(startZoneOffset);
    }

    public static void setMindfulnessNotes(MindfulnessSessionRecord.Builder mindfulnessSessionRecordBuilder,
                                           String value) {
        // Writes the notes field, which is separate from the title written by setMindfulnessTitle.
        mindfulnessSessionRecordBuilder.setNotes(value);
    }

    /**
     * Sets endZoneOffset of the {@link MindfulnessSessionRecord.Builder}.
     *
     * @param endZoneOffset end zone offset
     */
    public static void setMindfulnessEndZoneOffset(MindfulnessSessionRecord.Builder mindfulnessSessionRecordBuilder,
                                                   ZoneOffset endZoneOffset) {
        mindfulnessSessionRecordBuilder.setEndZoneOffset(endZoneOffset);
    }
}
