/*
 * Converts u_2, z_2 and r_2 objects into Java time values, plain numbers and model records by
 * reading named entries and presence flags. Missing data never throws: absent numeric entries
 * become 0.0 or 0, absent strings and unset offsets become null, and an unset client id becomes
 * "". toDataOrigin gathers several such reads into one DataRecord, and toSeriesSamples maps each
 * point of a series to a TemperatureSample. The functions share no state and can be called in any
 * order.
 */
package health.convert

import androidx.health.platform.client.proto.r_2
import androidx.health.platform.client.proto.u_2
import androidx.health.platform.client.proto.z_2

import health.model.AppInfo
import health.model.DataRecord
import health.model.DeviceInfo
import health.model.DeviceTypes
import health.model.TemperatureDeltaValue
import health.model.TemperatureSample

import java.time.Instant
import java.time.ZoneOffset

/**
 * An unknown name gives 0.0 rather than null, so callers cannot tell a missing entry from a stored
 * zero.
 */
fun getDoubleField(dataPoint: u_2, name: String): Double =
    dataPoint.E().get(name).let { it?.r() ?: 0.0 }

fun getDoubleFieldFromValues(values: z_2, name: String): Double =
    values.q().get(name).let { it?.r() ?: 0.0 }

fun getStartTime(dataPoint: u_2): Instant =
    Instant.ofEpochMilli(dataPoint.u())

/**
 * The I() check must come first: when it is false the offset is null instead of being built from
 * whatever v() returns.
 */
fun getStartZoneOffset(dataPoint: u_2): ZoneOffset? =
    if (dataPoint.I()) {
        ZoneOffset.ofTotalSeconds(dataPoint.v())
    } else {
        null
    }

fun getLongField(dataPoint: u_2, name: String): Long =
    dataPoint.E().get(name).let { it?.t() ?: 0L }

fun toDataOrigin(dataPoint: u_2): DataRecord {
    // Without the K() flag the id becomes "" rather than null, unlike clientVersion below, which
    // stays nullable.
    val clientId = if (dataPoint.K()) {
        dataPoint.C()
    } else {
        ""
    }
    val packageName = dataPoint.r().q()
    val lastModifiedTime = Instant.ofEpochMilli(dataPoint.D())
    val clientVersion = if (dataPoint.G()) {
        dataPoint.p()
    } else {
        null
    }
    val dataId = dataPoint.q()
    // Device info is built only when H() is set; inside it, manufacturer and serial number are
    // each null unless their own flag is set.
    val device = if (dataPoint.H()) {
        val deviceProto = dataPoint.t()
        val manufacturer = if (deviceProto.t()) {
            deviceProto.q()
        } else {
            null
        }
        val serialNumber = if (deviceProto.u()) {
            deviceProto.r()
        } else {
            null
        }
        DeviceInfo(
            DeviceTypes.types.getOrDefault(deviceProto.s(), 0)!!,
            manufacturer,
            serialNumber
        )
    } else {
        null
    }
    val protoDataOrigin = dataPoint.x()
    return DataRecord(
        protoDataOrigin,
        clientId,
        AppInfo(packageName),
        lastModifiedTime,
        clientVersion,
        dataId,
        device
    )
}

fun getEndTime(dataPoint: u_2): Instant =
    Instant.ofEpochMilli(dataPoint.z())

fun getEndZoneOffset(dataPoint: u_2): ZoneOffset? =
    if (dataPoint.J()) {
        ZoneOffset.ofTotalSeconds(dataPoint.A())
    } else {
        null
    }

fun getStringField(dataPoint: u_2, name: String): String? =
    dataPoint.E().get(name)?.u()

fun getLastModifiedTime(dataPoint: u_2): Instant =
    Instant.ofEpochMilli(dataPoint.w())

fun getLastZoneOffset(dataPoint: u_2): ZoneOffset? =
    if (dataPoint.L()) {
        ZoneOffset.ofTotalSeconds(dataPoint.F())
    } else {
        null
    }

fun getEnumField(
    dataPoint: u_2,
    name: String,
    stringToIntMap: Map<String, Int>
): Int {
    // A missing entry and an enum name absent from stringToIntMap both give 0.
    val enumName = dataPoint.E().get(name)?.s() ?: return 0
    return stringToIntMap.getOrDefault(enumName, 0)!!
}

fun toSeriesSamples(
    series: r_2
): List<TemperatureSample> {
    // The output has one sample per point, in series order, and a point without "temperatureDelta"
    // gets a delta of 0.0.
    return series.q().map { dataPoint ->
        TemperatureSample(
            Instant.ofEpochMilli(dataPoint.q()),
            TemperatureDeltaValue(
                dataPoint.r()["temperatureDelta"]?.r() ?: 0.0
            )
        )
    }
}
