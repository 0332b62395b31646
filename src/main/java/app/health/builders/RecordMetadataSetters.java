package app.health.builders;

import android.health.connect.datatypes.DataOrigin;
import android.health.connect.datatypes.Device;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.WeightRecord;

import java.time.Instant;
import java.time.ZoneOffset;

/**
 * Static pass-through setters for Health Connect metadata, device, data origin and weight
 * builders; each mutates the builder it is given and returns nothing, so callers must keep their
 * own reference.
 */
public abstract class RecordMetadataSetters {
    /**
     * Sets model of the {@link Device}.
     */
    public static void setDeviceModel(Device.Builder deviceBuilder, String model) {
        // Writes straight to the builder; calling twice keeps only the last model.
        deviceBuilder.setModel(model);
    }

    /**
     * Sets client record id of the {@link Metadata.Builder}.
     */
    public static void setClientRecordId(Metadata.Builder metadataBuilder, String clientRecordId) {
        // The value is forwarded unchanged; any validation is left to the platform builder.
        metadataBuilder.setClientRecordId(clientRecordId);
    }

    /**
     * Sets packageName of the {@link DataOrigin}.
     */
    public static void setDataOriginPackageName(DataOrigin.Builder dataOriginBuilder, String packageName) {
        dataOriginBuilder.setPackageName(packageName);
    }

    /**
     * Sets the manufacturer of the {@link Device}.
     */
    public static void setDeviceManufacturer(Device.Builder deviceBuilder, String manufacturer) {
        deviceBuilder.setManufacturer(manufacturer);
    }

    /**
     * Sets the {@code recordingMethod} of the  {@link Metadata.Builder}.
     *
     * @param recordingMethod the recording method
     */
    public static void setRecordingMethod(Metadata.Builder metadataBuilder, int recordingMethod) {
        // Takes a raw int, so the caller must pass one of the platform recording method constants.
        metadataBuilder.setRecordingMethod(recordingMethod);
    }

    /**
     * Sets the client record version of the {@link Metadata.Builder}.
     *
     * @param clientRecordVersion the client record version
     */
    public static void setClientRecordVersion(Metadata.Builder metadataBuilder, long clientRecordVersion) {
        // Forwarded as a long without range checks.
        metadataBuilder.setClientRecordVersion(clientRecordVersion);
    }

    /**
     * Sets the {@link DataOrigin} of the {@link Metadata}.
     */
    public static void setDataOrigin(Metadata.Builder metadataBuilder, DataOrigin dataOrigin) {
        // Replaces any data origin set earlier on this builder.
        metadataBuilder.setDataOrigin(dataOrigin);
    }

    /**
     * Sets the {@link Device} of the {@link Metadata.Builder}.
     *
     * @param device the device of the record
     */
    public static void setDevice(Metadata.Builder metadataBuilder, Device device) {
        // Replaces any device set earlier on this builder.
        metadataBuilder.setDevice(device);
    }

    /**
     * Sets the id of the {@link Metadata}.
     *
     * @param value the id of the record
     */
    public static void setId(Metadata.Builder metadataBuilder, String value) {
        // The id is forwarded unchanged; this helper does not generate or check one.
        metadataBuilder.setId(value);
    }

    /**
     * Sets time instant when the data was last modified.
     *
     * @param value the last modified time
     */
    public static void setLastModifiedTime(Metadata.Builder metadataBuilder, Instant value) {
        // The instant is stored as given; no clock is read here.
        metadataBuilder.setLastModifiedTime(value);
    }

    /**
     * Sets zoneOffset of the {@link WeightRecord}.
     */
    public static void setWeightZoneOffset(WeightRecord.Builder weightRecordBuilder, ZoneOffset zoneOffset) {
        // Only affects this weight builder; the record's time instant is unchanged.
        weightRecordBuilder.setZoneOffset(zoneOffset);
    }
}
