package no.dranefen.stallen

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Instant
import java.time.temporal.ChronoUnit

// Henter rideøkter fra Health Connect og importerer dem for hesten
// som er koblet som kilde.
object HealthSync {
    // Lesetilgangene synkroniseringen trenger.
    val permissions: Set<String> = setOf(
        HealthPermission.getReadPermission(ExerciseSessionRecord::class),
        HealthPermission.getReadPermission(DistanceRecord::class),
        HealthPermission.getReadPermission(HeartRateRecord::class),
        HealthPermission.getReadPermission(ActiveCaloriesBurnedRecord::class),
        // connect-client 1.1.0 has no ExerciseRouteRecord: reading routes is the platform's own
        // permission (declared in the manifest), named here as the platform names it.
        "android.permission.health.READ_EXERCISE_ROUTES",
    )

    val writePermissions: Set<String> = setOf(
        HealthPermission.getWritePermission(ExerciseSessionRecord::class),
        HealthPermission.getWritePermission(DistanceRecord::class),
        HealthPermission.getWritePermission(HeartRateRecord::class),
        HealthPermission.getWritePermission(ActiveCaloriesBurnedRecord::class),
    )

    // Appene der hver økt regnes som en rideøkt.
    private val rideOrigins = setOf(
        "horse.schvung.equilab",
    )

    // Ord i tittel eller merknad som markerer en rideøkt.
    // (?<!\p{L}) og (?!\p{L}) hindrer treff midt inne i et ord.
    private val rideWords = Regex(
        "(?i)(?<!\\p{L})(ridn\\p{L}*|ride|riding|ridetur|ride\u00f8kt|ridetime|" +
            "horse\\p{L}*|hest\\p{L}*|equest\\p{L}*|equine|" +
            "trav|travtrening|trot\\p{L}*|dressur|sprang)(?!\\p{L})"
    )

    // Er dette en rideøkt?
    private fun isRide(s: ExerciseSessionRecord): Boolean {
        // Økter fra en ride-app gjelder uansett type.
        if (s.metadata.dataOrigin.packageName in rideOrigins) return true

        // Ellers må økten være av typen "annen trening", og
        // fritekstfeltene må inneholde et av ordene.
        if (s.exerciseType != ExerciseSessionRecord.EXERCISE_TYPE_OTHER_WORKOUT) {
            return false
        }
        // Null title or notes become empty text; the space between them keeps the last word of the
        // title and the first word of the notes apart.
        val words = "${s.title ?: ""} ${s.notes ?: ""}"
        return rideWords.containsMatchIn(words)
    }

    // Navnet som vises for kilden: enhetsmodellen, ellers appens navn,
    // ellers et navn utledet av pakkenavnet.
    private fun deviceLabel(context: Context, s: ExerciseSessionRecord): String {
        val pkg = s.metadata.dataOrigin.packageName
        // A blank model counts as missing and falls through to the app name.
        s.metadata.device?.model
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }
        // Lookup fails when the source app is not installed, which leads to the fallback names
        // below.
        val viaApp = runCatching {
            context.packageManager.getApplicationLabel(
                context.packageManager.getApplicationInfo(pkg, 0)
            ).toString()
        }.getOrNull()
        if (!viaApp.isNullOrBlank()) return viaApp
        return when {
            "equilab" in pkg -> "Equilab"
            "garmin" in pkg -> "Garmin Connect"
            "polar" in pkg -> "Polar Flow"
            else -> "Health Connect"
        }
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences("stallen", Context.MODE_PRIVATE)

    // Samlenøkkel for kilden til en økt; øktene importeres gruppert på denne.
    private fun sourceKey(pkg: String): String = when {
        "equilab" in pkg -> "equilab"
        "garmin" in pkg -> "garmin"
        "polar" in pkg -> "polar"
        else -> "health"
    }

    fun available(ctx: Context): Boolean =
        HealthConnectClient.getSdkStatus(ctx, "com.google.android.apps.healthdata") ==
            HealthConnectClient.SDK_AVAILABLE

    /**
     * Any failure, such as Health Connect being unavailable, is reported as missing permissions
     * instead of being thrown.
     */
    suspend fun hasPermissions(context: Context): Boolean =
        runCatching {
            // Only the read permissions are required; the write set is not checked here.
            HealthConnectClient.getOrCreate(context)
                .permissionController
                .getGrantedPermissions()
                .containsAll(permissions)
        }.getOrDefault(false)

    // Tidspunktet for siste fullførte synkronisering.
    fun lastSync(ctx: Context): Long = prefs(ctx).getLong("health.lastSync", 0L)

    // Hesten som er koblet som kilde, eller null.
    fun linkedHorse(ctx: Context): Int? =
        prefs(ctx).getInt("health.horse", 0).takeIf { it > 0 }

    // Denne bygget har ingen demodata.
    suspend fun seedDemo(context: Context): String = "release"

    fun setLinkedHorse(ctx: Context, horseId: Int?) {
        val p = prefs(ctx)
        // The currently linked horse wins over "health.lastHorse"; the stored last horse only
        // matters when nothing is linked right now.
        val had = p.getInt("health.horse", 0).takeIf { it > 0 }
        // "health.lastHorse": den sist koblede hesten, også etter en frakobling.
        val last = had ?: p.getInt("health.lastHorse", 0)
        val e = p.edit()
            .putInt("health.horse", horseId ?: 0)
            .remove("health.lastSync")
        if (horseId != null && horseId > 0) {
            // A different horse than the last one gets a lower bound of now, so rides already
            // imported for the previous horse are not attached to the new one.
            if (last > 0 && last != horseId) {
                // Byttet hest: hent bare økter fra nå av.
                e.putLong("health.since", System.currentTimeMillis())
            } else if (last == 0) {
                // Første kobling: ingen nedre grense.
                e.remove("health.since")
            }
            // Only positive ids are remembered, so unlinking with null or 0 keeps the previous
            // horse as the comparison point for the next link.
            e.putInt("health.lastHorse", horseId)
        }
        e.apply()
    }

    // Henter rideøkter og importerer dem. Gir antall importerte økter,
    // 0 uten koblet hest og -1 ved feil.
    suspend fun sync(context: Context, store: FarmStore): Int {
        val horse = linkedHorse(context) ?: return 0
        // Checked after the horse lookup, so an unlinked horse gives 0 even when Health Connect is
        // unavailable.
        if (!available(context)) return -1

        val client = HealthConnectClient.getOrCreate(context)
        val earliest = Instant.now().minus(120, ChronoUnit.DAYS)
        // Etter et hestebytte hentes bare økter fra byttet og fremover.
        val since = prefs(context).getLong("health.since", 0L)
            .takeIf { it > 0 }?.let { Instant.ofEpochMilli(it) }
        // Picks the later of the stored switch time and the 120-day floor, so a switch older than
        // 120 days never widens the window beyond 120 days.
        val start = if (since != null && since > earliest) since else earliest
        val sessions = runCatching {
            buildList {
                var pageToken: String? = null
                var pages = 0
                do {
                    val response = client.readRecords(
                        ReadRecordsRequest(
                            recordType = ExerciseSessionRecord::class,
                            timeRangeFilter = TimeRangeFilter.between(start, Instant.now()),
                            pageToken = pageToken,
                        )
                    )
                    addAll(response.records)
                    // An empty token is treated like null, so the loop ends instead of requesting
                    // the same page again.
                    pageToken = response.pageToken.takeIf { !it.isNullOrEmpty() }
                    pages++
                    // Høyst 40 sider per synkronisering.
                } while (pageToken != null && pages < 40)
            }
        }.getOrElse { return -1 }

        val logged = sessions.filter(::isRide)
        // Runs without rides still count as a completed sync.
        if (logged.isEmpty()) {
            prefs(context).edit().putLong("health.lastSync", System.currentTimeMillis()).apply()
            return 0
        }

        // importTraining is called once per source key, so Garmin, Polar and Equilab sessions are
        // stored with their own source.
        val groups = logged.groupBy { sourceKey(it.metadata.dataOrigin.packageName) }

        var added = 0
        for ((source, group) in groups) {
            val sessionMaps = group.map { s ->
                // Distanse, puls og kalorier summeres over øktens tidsrom.
                val agg = runCatching {
                    client.aggregate(
                        AggregateRequest(
                            metrics = setOf(
                                DistanceRecord.DISTANCE_TOTAL,
                                HeartRateRecord.BPM_AVG,
                                HeartRateRecord.BPM_MAX,
                                ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL,
                            ),
                            timeRangeFilter = TimeRangeFilter.between(s.startTime, s.endTime),
                            dataOriginFilter = emptySet(),
                        )
                    )
                }.getOrNull()

                // Duration is rounded to whole minutes, so 90 seconds gives 2 and 29 seconds gives
                // 0.
                val minutes = Math.round((s.endTime.toEpochMilli() - s.startTime.toEpochMilli()) / 60000.0).toInt()
                mapOf(
                    "external_id" to s.metadata.id,
                    "started_at" to s.startTime.toEpochMilli(),
                    "minutes" to minutes,
                    "distance_m" to agg?.get(DistanceRecord.DISTANCE_TOTAL)?.inMeters
                        ?.let { Math.round(it).toInt() }?.takeIf { it > 0 },
                    "avg_hr" to agg?.get(HeartRateRecord.BPM_AVG)?.toInt()?.takeIf { it > 0 },
                    "max_hr" to agg?.get(HeartRateRecord.BPM_MAX)?.toInt()?.takeIf { it > 0 },
                    "kcal" to agg?.get(ActiveCaloriesBurnedRecord.ACTIVE_CALORIES_TOTAL)?.inKilocalories
                        ?.let { Math.round(it).toInt() }?.takeIf { it > 0 },
                    "device" to deviceLabel(context, s),
                )
            }
            // A null result from the store aborts the whole sync with -1 before lastSync is
            // written, so groups imported earlier in this loop stay imported while the next run
            // starts without a lastSync.
            val n = store.importTraining(horse, source, sessionMaps) ?: return -1
            added += n
        }

        prefs(context).edit().putLong("health.lastSync", System.currentTimeMillis()).apply()
        return added
    }
}
