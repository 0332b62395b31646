/*
 * Handles series records in three unrelated roles that reuse the same untyped fields. As an
 * Aggregator, aggregate runs once per record: it keeps samples whose time passes the time filter,
 * adds each value to the accumulator's count and sum, updates the minimum and maximum, and notes
 * the record's data origin. result then turns those totals into one value per requested metric.
 * When the fields hold other objects, build checks that each required property is set and
 * assembles a StreamSettings, and get resolves the stored providers into an EventUploader.
 */
package app.camera

import aggregate.AccumulatorManager
import aggregate.Aggregator
import aggregate.SeriesAggregationConfig
import aggregate.TimeSpec
import aggregate.metricSeries
import android.content.Context
import android.util.Range
import android.util.Size
import backend.BackendLookup
import clock.UptimeSource
import db.TimeSource
import guard.SyncGuard
import health.convert.SampleValues
import health.convert.TimeFilters
import hdr.DynamicRangeSpec
import inject.InstanceFactory
import java.time.Instant
import java.util.concurrent.Executor
import kotlin.reflect.KClass
import metric.AggregationResult
import metric.MediaMetric
import no.dranefen.stallen.ui.ObjectUtils
import provider.InstanceProvider
import records.HealthEntry
import records.SeriesEntry
import records.TimedMeasurement
import records.TimedReading
import records.TimedSample
import scheduling.WorkScheduling
import store.EventStorage
import store.HealthMetricsStorage
import text.StringHelpers
import upload.EventUploader

/**
 * Fallback aggregator for series records: it sums the sample values for the average and
 * tracks their minimum and maximum.
 *
 * The same fields also back [build], which assembles a [StreamSettings], and [get], which
 * creates an [EventUploader] from the stored providers.
 */
@Suppress("UNCHECKED_CAST")
class MetricsAggregatorHelper : Aggregator, InstanceFactory<Any> {

    @JvmField
    var minValue: Any? = null

    @JvmField
    var maxValue: Any? = null

    @JvmField
    var metrics: Any? = null

    @JvmField
    var timeSpec: Any? = null

    @JvmField
    var accumulator: Any? = null

    @JvmField
    var keys: Any? = null

    @JvmField
    var series: Any? = null

    constructor(
        seriesKey: KClass<*>,
        metrics: Set<MediaMetric>,
        timeSpec: TimeSpec,
    ) {
        this.metrics = metrics
        this.timeSpec = timeSpec
        accumulator = AccumulatorManager()
        keys = LinkedHashSet<Any?>()
        // requireNotNull throws IllegalArgumentException when seriesKey has no registered series.
        val series = requireNotNull(metricSeries[seriesKey]) {
            "Non supported fallback series record $seriesKey"
        }
        this.series = series
        // check throws IllegalStateException unless every requested metric is one of the series'
        // three metrics.
        check(setOf(series.startLatency, series.processingDuration, series.endLatency).containsAll(metrics)) {
            "Invalid set of metrics ${metrics.map { m -> m.key }}"
        }
    }

    /**
     * Leaves every field null, so build reports all seven as missing until they are assigned.
     */
    constructor()

    override fun aggregate(record: HealthEntry) {
        val entry = record as SeriesEntry
        val results = entry.samples
        // keep only the samples whose time lies in the requested range
        val allFrames = results.filter { p ->
            val time: Instant = when (p) {
                is TimedSample -> p.time
                is TimedReading -> p.time
                is TimedMeasurement -> p.time
                else -> throw IllegalStateException(ObjectUtils.describe(p, "Unsupported type for time: "))
            }
            // The record's zone offset is passed along so the time is tested against the requested
            // range.
            TimeFilters.matches(time, timeSpec as TimeSpec, entry.zoneOffset)
        }
        allFrames.forEach { frame ->
            val totals = accumulator as AccumulatorManager
            val value = SampleValues.valueOf(frame)
            // count and sum feed the average that result computes.
            totals.count++
            totals.sum += value
            // The first sample finds minValue null and takes its own value. For values 4, 2, 7,
            // min ends at 2 and max at 7.
            minValue = Math.min((minValue as Double?) ?: SampleValues.valueOf(frame), SampleValues.valueOf(frame))
            maxValue = Math.max((maxValue as Double?) ?: SampleValues.valueOf(frame), SampleValues.valueOf(frame))
        }
        // remember where the record came from
        if (allFrames.isNotEmpty()) {
            (keys as LinkedHashSet<Any?>).add(entry.metadata.dataOrigin)
        }
    }

    fun build(): StreamSettings {
        // Each missing field appends its name; with metrics and series null the message reads
        // "Missing required properties: resolution zslDisabled".
        var s = if (metrics == null) " resolution" else ""
        if (timeSpec == null) {
            s += " originalConfiguredResolution"
        }
        if (accumulator == null) {
            s = StringHelpers.concat(s, " dynamicRange")
        }
        if (minValue == null) {
            s = StringHelpers.concat(s, " sessionType")
        }
        if (maxValue == null) {
            s = StringHelpers.concat(s, " expectedFrameRateRange")
        }
        if (series == null) {
            s = StringHelpers.concat(s, " zslDisabled")
        }
        if (s.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$s")
        }
        return StreamSettings(
            metrics as Size,
            timeSpec as Size,
            accumulator as DynamicRangeSpec,
            minValue as Int,
            maxValue as Range<Int>,
            keys as CameraOptions?,
            series as Boolean,
        )
    }

    override fun result(): AggregationResult {
        val series = series as SeriesAggregationConfig
        val recordedKeys = keys as Set<Any?>
        val emptyValues = emptyMap<String, Double>()
        // keys only gains an origin when a record contributed samples. So when it is non-empty,
        // count is positive and min and max are set, which the division and !! below depend on.
        val allMetricValues: Map<String, Double> = if (recordedKeys.isEmpty()) {
            emptyValues
        } else {
            (metrics as Set<MediaMetric>).associate { m ->
                m.key to when (m) {
                    series.startLatency -> {
                        val totals = accumulator as AccumulatorManager
                        // Example: sum 13 over count 3 gives about 4.33.
                        totals.sum / totals.count
                    }
                    // endLatency reports the largest sample and processingDuration the smallest.
                    series.endLatency -> (maxValue as Double?)!!
                    series.processingDuration -> (minValue as Double?)!!
                    else -> throw IllegalStateException("Invalid fallback aggregation metric ${m.key}")
                }
            }
        }
        // The first map is always empty; the computed values and the recorded origins go in the
        // other two arguments.
        return AggregationResult(emptyValues, allMetricValues, recordedKeys)
    }

    override fun get(): Any {
        val context = (metrics as InstanceProvider<*>).get() as Context
        val backends = (timeSpec as InstanceProvider<*>).get() as BackendLookup
        val events = (accumulator as InstanceProvider<*>).get() as EventStorage
        // minValue is cast to WorkScheduling itself, not to InstanceProvider, before get is
        // called.
        val scheduler = (minValue as WorkScheduling).get() as WorkScheduling
        val executor = (maxValue as InstanceProvider<*>).get() as Executor
        val guard = (keys as InstanceProvider<*>).get() as SyncGuard
        // The two clocks are created on each call, while every other dependency comes from a
        // stored provider.
        val wallClock = TimeSource(13)
        val uptimeClock = UptimeSource(13)
        val metricsStore = (series as InstanceProvider<*>).get() as HealthMetricsStorage
        return EventUploader(context, backends, events, scheduler, executor, guard, wallClock, uptimeClock, metricsStore)
    }

}
