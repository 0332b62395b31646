/*
 * Records one horse ride as observable Compose state held in a singleton. Location fixes enter
 * through ingest, which filters them, updates distance, smoothed speed and elevation gain, and
 * appends to the parallel points and pointGaits lists. A one-second tick loop advances elapsed and
 * moving time, pushes live updates to the server and writes a throttled snapshot. The phase moves
 * from IDLE to RECORDING, between RECORDING and PAUSED, and on to FINISHED through start, pause,
 * resume and finish, and returns to IDLE through save, discard or park. Per-user snapshots are
 * restored on attach or on a session change, and save uploads a JSON payload or writes it as a
 * pending file for flushPending to retry.
 */
package no.dranefen.stallen

import android.content.Context
import android.location.Location
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import no.dranefen.stallen.ui.Gait
import no.dranefen.stallen.ui.GaitAnalysis
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * One ride, recorded: GPS trace, distance, pace and elevation, kept in a device-local
 * snapshot and uploaded on save (queued as a pending file when the upload has to wait).
 */
object RideRecorder {
    /**
     * Gates nearly every action below, and the tick loop keeps running only while this is
     * RECORDING or PAUSED.
     */
    var phase by mutableStateOf(RidePhase.IDLE)
        private set
    var rideId by mutableStateOf("")
        private set
    var horseId by mutableIntStateOf(0)
        private set
    var horseName by mutableStateOf("")
        private set
    /**
     * Wall-clock milliseconds, sent as started_at and stored in the snapshot; unlike its
     * neighbours it is not observable state.
     */
    var startedAt = 0L
        private set
    /**
     * Refreshed by tick and freezeSegment; the up-to-the-moment value comes from elapsedNow.
     */
    var elapsed by mutableDoubleStateOf(0.0)
        private set
    /**
     * Seconds of all closed segments; segmentStart is the elapsedRealtime of the open segment and
     * is null while paused or finished.
     */
    private var elapsedBefore = 0.0
    private var segmentStart: Long? = null
    /**
     * Grows in tick only while the smoothed speed is above 0.6 m/s.
     */
    var movingSeconds by mutableDoubleStateOf(0.0)
        private set
    var distance by mutableDoubleStateOf(0.0)
        private set
    var speed by mutableDoubleStateOf(0.0) // m/s
        private set
    var maxSpeed by mutableDoubleStateOf(0.0) // m/s
        private set
    var elevationGain by mutableDoubleStateOf(0.0) // metres
        private set
    /**
     * Appended together in ingest and rebuilt together in restoreIfAny, so index i of one list
     * belongs to index i of the other.
     */
    val points = mutableStateListOf<RidePoint>() // parallell to [pointGaits]
    val pointGaits = mutableStateListOf<Gait>()
    var accuracy by mutableStateOf<Float?>(null) // metres
        private set
    var lastLat by mutableStateOf<Double?>(null)
        private set
    var lastLon by mutableStateOf<Double?>(null)
        private set
    var weather by mutableStateOf<WeatherNow?>(null)
        internal set
    var recovered by mutableStateOf(false)
        private set
    var locationDenied by mutableStateOf(false)
    var providerOff by mutableStateOf(false)
    /**
     * Counts of this user's owned pending and rejected files, recomputed by refreshPendingCount
     * after every file change.
     */
    var pendingCount by mutableIntStateOf(0)
        private set
    var rejectedCount by mutableIntStateOf(0)
        private set
    /**
     * Bumped after each successful upload so observers can react to the change.
     */
    var savedTick by mutableIntStateOf(0)
        private set
    var startHorse by mutableStateOf<FarmUser?>(null)
    var showLive by mutableStateOf(false)
    var showSave by mutableStateOf(false)

    val isActive: Boolean get() = phase != RidePhase.IDLE
    /**
     * Pauses count towards elapsed here. Example: 1200 m over 600 s gives 2 m/s, or 7.2 km/h;
     * under 5 s it stays 0.
     */
    val avgKmh: Double get() = if (elapsed > 5) distance / elapsed * 3.6 else 0.0
    val maxKmh: Double get() = maxSpeed * 3.6
    val kmh: Double get() = speed * 3.6
    /**
     * The 35 m limit matches the accuracy filter in ingest, so gpsOk tells whether fixes are
     * currently being accepted.
     */
    val gpsOk: Boolean get() = accuracy?.let { it <= 35f } ?: false
    val gpsGood: Boolean get() = accuracy?.let { it <= 12f } ?: false

    /**
     * Provider state is checked first, then a missing accuracy, then the same 12 m and 35 m tiers
     * as gpsGood and gpsOk; an accuracy of 8.4 m falls in the first tier and shows as ±8 m.
     */
    val gpsLabel: String
        get() {
            if (providerOff) return "posisjon er slått av"
            val a = accuracy ?: return "venter på signal"
            val q = when {
                a <= 12 -> "god"
                a <= 35 -> "brukbar"
                else -> "svak"
            }
            return "$q · ±${a.roundToInt()} m"
        }

    /**
     * Outside RECORDING this reports standstill even if the last smoothed speed was non-zero.
     */
    val currentGait: Gait
        get() = if (phase == RidePhase.RECORDING) Gait.of(speed) else Gait.STILLE

    /**
     * Example: 300 s of closed segments plus a segment opened 45 s ago gives 345 s.
     */
    private fun elapsedNow(): Double {
        segmentStart?.let { return (SystemClock.elapsedRealtime() - it) / 1000.0 + elapsedBefore }
        return elapsedBefore
    }

    /**
     * Must run before leaving RECORDING, or the pause would keep counting as ride time. With no
     * open segment, elapsedBefore is left as it is.
     */
    private fun freezeSegment() {
        segmentStart?.let { elapsedBefore = (SystemClock.elapsedRealtime() - it) / 1000.0 + elapsedBefore }
        elapsed = elapsedBefore
        segmentStart = null
    }

    /**
     * Both are set by attach; most persistence helpers return early while app is null.
     */
    private var app: Context? = null
    internal var store: FarmStore? = null

    /**
     * Prefers the store's login state. Without a store it falls back to the stored token and me_id
     * preferences, and it returns null unless the id is positive.
     */
    private fun currentUser(): Int? {
        val st = store
        if (st != null) return if (st.isLoggedIn) st.me?.id else null
        val p = app?.getSharedPreferences("elset", Context.MODE_PRIVATE) ?: return null
        if (p.getString("token", null) == null) return null
        val uid = p.getInt("me_id", -1)
        return if (uid > 0) uid else null
    }

    private var startedClock = 0L
    /**
     * Set on every fix in any phase; watch drops accuracy when this is more than 10 s old.
     */
    private var lastFixAt = 0L      // SystemClock.elapsedRealtime ms, for the GPS watchdog
    /**
     * Fix time, from the location's boot clock, of the last accepted point; ingest uses it for the
     * time step dt.
     */
    private var lastLocAt = 0L
    internal var lastTickAt = 0L
    private var lastServerPush = 0L
    private var lastRoutePush = 0L
    private var lastSnapshot = 0L
    private var lastLoc: Location? = null
    /**
     * Reference altitude for the hysteresis in ingest; null until the first fix that has a usable
     * altitude.
     */
    private var altRef: Double? = null     // elevation-gain accumulator (2m noise filter)
    private var weatherRequested = false
    private var tickJob: Job? = null
    private var watchJob: Job? = null
    /**
     * When flushPending is called during a pass, it sets flushAgain so that the running pass loops
     * once more instead of starting a second one in parallel.
     */
    private var flushing = false
    private var flushAgain = false
    /**
     * Owner of the current ride, with 0 meaning unknown; it decides the live and pending file
     * names.
     */
    private var ownerUser = 0
    private var ownerFarm = 0
    /**
     * Runs on the main thread, so state writes from coroutines happen where Compose reads them.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Snapshot writes and deletes run one at a time on their own thread.
    private val disk = CoroutineScope(
        SupervisorJob() + Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
    )

    // Owner-scoped file names: <kind>-u<userId>-f<farmId>-<rideId>.json
    private val OWNED = Regex("^(pending|rejected)-u(\\d+)-f(\\d+)-(.+)\\.json$")

    /**
     * Keeps the application context rather than the caller's. Restoring comes before counting, and
     * only when a store is given is legacy adoption re-armed and queued uploads retried.
     */
    fun attach(ctx: Context, store: FarmStore? = null, skipService: Boolean = false) {
        app = ctx.applicationContext
        store?.let { this.store = it }
        restoreIfAny(skipService)
        refreshPendingCount()
        if (store != null) {
            legacyTried = false
            stateLoaded()
            scope.launch { flushPending() }
        }
    }

    // ── persistence ──

    private fun dir(): File? =
        app?.let { File(it.filesDir, "ride").also { d -> d.mkdirs() } }

    /**
     * For user 7 this is live-u7.json; with no known owner it is the unscoped live.json.
     */
    private fun liveFile(uid: Int = ownerUser): File? {
        val d = dir() ?: return null
        return File(d, if (uid > 0) "live-u$uid.json" else "live.json")
    }

    /**
     * Throttled to one write every 15 s unless forced, and nothing is written while idle. savedAt
     * is what restoreIfAny later measures the snapshot's age from.
     */
    private fun snapshot(force: Boolean = false) {
        if (phase == RidePhase.IDLE) return
        val now = System.currentTimeMillis()
        if (!force && now - lastSnapshot < 15_000) return
        lastSnapshot = now
        val s = RideSnapshotFile(
            phase.name, rideId, horseId, horseName, startedAt, elapsedNow(),
            movingSeconds, distance, maxSpeed, elevationGain,
            points.toList(),                       // freeze now; UI may mutate after launch
            now, weather?.temp, weather?.windSpeed, weather?.symbol,
            ownerUser, ownerFarm,
        )
        val f = liveFile() ?: return
        // Write and encode failures are swallowed, so a failed snapshot only costs recovery data.
        disk.launch { runCatching { f.writeText(Api.json.encodeToString(RideSnapshotFile.serializer(), s)) } }
    }

    /**
     * Takes the file as resolved at call time, so a caller can capture it before clearState
     * changes the owner, as save does.
     */
    private fun clearSnapshot(f: File? = liveFile()) {
        if (f == null) return
        // Off the main thread.
        disk.launch { runCatching { f.delete() } }
    }

    /**
     * Resets data only. Callers that also need the tick loop and service stopped (discard, park)
     * do that themselves.
     */
    private fun clearState() {
        ownerUser = 0; ownerFarm = 0
        phase = RidePhase.IDLE
        rideId = ""; horseId = 0; horseName = ""
        startedAt = 0L
        elapsed = 0.0; elapsedBefore = 0.0; segmentStart = null
        movingSeconds = 0.0; distance = 0.0; speed = 0.0; maxSpeed = 0.0; elevationGain = 0.0
        points.clear(); pointGaits.clear()
        weather = null; weatherRequested = false
        lastLoc = null; altRef = null
        recovered = false
        lastLocAt = 0L; lastTickAt = 0L; startedClock = 0L
        lastServerPush = 0L; lastRoutePush = 0L; lastSnapshot = 0L
    }

    // Whether the signed-in user may ride [horseId]: their own or a managed horse on the
    // farm, or a horse they help with.
    private fun mayRide(horseId: Int): Boolean {
        // A horse counts only when its user entry has a horse name and is either the signed-in
        // account or managed by it; horses helped with are accepted by id alone.
        val st = store ?: return false
        st.state ?: return false
        val me = st.me ?: return false
        val farmAll = st.state?.users.orEmpty().any {
            it.id == horseId && it.horse_name.isNotEmpty() && (it.id == me.id || it.managed_by == me.id)
        }
        val ext = st.horsesIHelpWith.orEmpty().any { it.id == horseId }
        return farmAll || ext
    }

    private fun restoreIfAny(skipService: Boolean = false) {
        // Never clobber a live in-memory ride with an older on-disk snapshot.
        if (phase != RidePhase.IDLE) return
        // Only the signed-in user's own live file is considered.
        val uid = currentUser() ?: return
        val file = liveFile(uid)?.takeIf { it.exists() } ?: return
        val s = runCatching { Api.json.decodeFromString(RideSnapshotFile.serializer(), file.readText()) }.getOrNull() ?: return
        val farmId = store?.state?.farm?.id ?: 0
        // A zero on either side means unknown and is not a mismatch. A snapshot for farm 3 is
        // still accepted while the current farm id is 0 because state has not loaded yet.
        if ((s.ownerUser != 0 && s.ownerUser != uid) ||
            (s.ownerFarm != 0 && farmId != 0 && s.ownerFarm != farmId)
        ) return

        val age = System.currentTimeMillis() - s.savedAt
        // Older than 12 h: drop it.
        if (age > 12L * 3600 * 1000) { clearSnapshot(file); return }

        rideId = s.rideId; horseId = s.horseId; horseName = s.horseName
        startedAt = s.startedAt; ownerUser = uid
        // Falls back to the current farm when the snapshot had no farm recorded.
        ownerFarm = s.ownerFarm.takeIf { it != 0 } ?: farmId
        elapsed = s.elapsed; elapsedBefore = s.elapsed
        movingSeconds = s.movingSeconds; distance = s.distance
        maxSpeed = s.maxSpeed; elevationGain = s.elevationGain
        points.clear(); points.addAll(s.points)
        pointGaits.clear()
        // Gaits are not stored in the snapshot, so they are recomputed from the restored trace.
        val sp = GaitAnalysis.speeds(points.map { it.t }, points.map { it.d }, points.map { it.v })
        pointGaits.addAll(GaitAnalysis.classify(sp, points.map { it.t }))
        if (s.weatherTemp != null) weather = WeatherNow(s.weatherTemp, s.weatherWind ?: 0.0, s.weatherSymbol ?: "")
        // Left false when no weather was stored, so the next fix fetches it again.
        weatherRequested = weather != null
        showLive = true

        // A ride saved while recording within the last two minutes carries on recording;
        // anything else comes back paused (or finished) and marked as recovered.
        val ctx = app
        // Requires location permission. The time the app was away counts as ride time: a snapshot
        // saved 90 s ago with 600 s elapsed resumes at 690 s.
        if (s.phase == "RECORDING" && age in 0L..120_000L && ctx != null && RideService.granted(ctx)) {
            elapsed = age / 1000.0 + s.elapsed; elapsedBefore = elapsed
            segmentStart = SystemClock.elapsedRealtime()
            startedClock = SystemClock.elapsedRealtime()
            phase = RidePhase.RECORDING
            startTicking()
            if (!skipService) app?.let { RideService.start(it) }
        } else {
            // Any stored phase other than FINISHED, including a stale RECORDING, comes back as
            // PAUSED.
            phase = if (s.phase == "FINISHED") RidePhase.FINISHED else RidePhase.PAUSED
            recovered = true
            if (phase == RidePhase.FINISHED) showSave = true
            if (phase == RidePhase.PAUSED) startTicking() // own clock runs while paused
        }
    }

    /**
     * Once per session, adopts ride files written without an owner prefix (`live.json`,
     * `pending-…`, `rejected-…`) into the signed-in account's scoped names.
     * Renames — never deletes — and leaves files already carrying the scoped prefix alone.
     * Only claims a file the signed-in account may actually ride the horse of.
     */
    fun stateLoaded() {
        // Runs only once app, store, farm state and a signed-in user are all present.
        if (legacyTried || app == null) return
        val st = store ?: return
        if (st.state == null) return // the farm decides ownership; wait for it
        val uid = currentUser() ?: return
        // Marked before trying, so a failed attempt is not repeated until attach or sessionChanged
        // resets the flag.
        legacyTried = true
        runCatching {
            // Renamed files may include this user's live file or new pending cards, so restore and
            // counts are redone.
            if (adoptLegacy(uid)) {
                restoreIfAny()
                refreshPendingCount()
                if (pendingCount > 0) scope.launch { flushPending() }
            }
        }
    }

    private var legacyTried = false

    /**
     * Returns true when at least one file was renamed; it gives up when the farm id is unknown,
     * because that id goes into the new name.
     */
    private fun adoptLegacy(uid: Int): Boolean {
        val d = dir() ?: return false
        val farmId = store?.state?.farm?.id ?: return false
        val files = d.listFiles() ?: return false
        var moved = false
        for (f in files) {
            // Files that already match the owned pattern and non-JSON files are skipped; only
            // live.json and unscoped pending- or rejected- files are claimed.
            val kind = when {
                f.name == "live.json" -> "live"
                f.name.endsWith(".json") && OWNED.matchEntire(f.name) == null -> when {
                    f.name.startsWith("pending-") -> "pending"
                    f.name.startsWith("rejected-") -> "rejected"
                    else -> continue
                }
                else -> continue
            }
            // Snapshots store the horse as horseId while upload cards use horse_id; unreadable
            // files or files without that key are skipped.
            val owner = runCatching {
                Api.json.parseToJsonElement(f.readText()).jsonObject
                    .get(if (kind == "live") "horseId" else "horse_id")?.jsonPrimitive?.int
            }.getOrNull() ?: continue
            if (!mayRide(owner)) continue
            // For example, pending-abc.json becomes pending-u7-f3-abc.json for user 7 on farm 3.
            val dest = if (kind == "live") File(d, "live-u$uid.json")
                else File(d, "$kind-u$uid-f$farmId-${f.name.removePrefix("$kind-")}")
            // An existing scoped file wins, and the legacy file stays where it is.
            if (dest.exists()) continue
            if (runCatching { f.renameTo(dest) }.getOrElse { false }) moved = true
        }
        return moved
    }

    // ── public actions ─────────────────────────────────────────────────────────

    fun start(horse: FarmUser) {
        // Also allowed from FINISHED; clearState then drops the unsaved finished ride from memory.
        if (phase != RidePhase.IDLE && phase != RidePhase.FINISHED) return
        clearState()
        // First 16 lowercase hex characters of a random UUID with its dashes removed.
        rideId = UUID.randomUUID().toString().replace("-", "").take(16).lowercase()
        horseId = horse.id; horseName = horse.horse_name
        ownerUser = currentUser() ?: 0; ownerFarm = store?.state?.farm?.id ?: 0
        startedAt = System.currentTimeMillis(); segmentStart = SystemClock.elapsedRealtime()
        startedClock = SystemClock.elapsedRealtime()
        phase = RidePhase.RECORDING
        app?.let { RideService.start(it) }
        startTicking()
        // Copied into locals so the coroutine sends this ride's values even if state changes
        // before it runs.
        val h = horseId; val r = rideId; val at = startedAt
        scope.launch {
            store?.rideStart(h, r, at)
        }
        snapshot(true)
    }

    fun ingest(loc: Location) {
        // Both this and startedClock are on the boot-time clock, so they can be compared directly.
        val nowMs = loc.elapsedRealtimeNanos / 1_000_000 // time since boot, matches our clock
        lastFixAt = SystemClock.elapsedRealtime()
        providerOff = false
        if (loc.hasAccuracy()) accuracy = loc.accuracy
        lastLat = loc.latitude; lastLon = loc.longitude
        // Weather is fetched once per ride, skipping very coarse fixes.
        if (!weatherRequested && (!loc.hasAccuracy() || loc.accuracy < 200f)) {
            weatherRequested = true; val la = loc.latitude; val lo = loc.longitude
            scope.launch { weather = WeatherApi.now(la, lo) }
        }

        // Accuracy, position and weather above update in every phase; only RECORDING goes on to
        // build the trace.
        if (phase != RidePhase.RECORDING) return
        if (loc.hasAccuracy() && loc.accuracy > 35f) return
        if (nowMs < startedClock - 2_000) return   // stale cached fix from before start()/resume()

        val pl = lastLoc
        val ds: Double
        var dtSec = 0.0
        // First point after start or resume: no distance is added, and speed comes straight from
        // the fix.
        if (pl == null) {
            ds = 0.0
            speed = if (loc.hasSpeed()) max(0.0, loc.speed.toDouble()) else 0.0
        } else {
            dtSec = (nowMs - lastLocAt) / 1000.0
            // Drops duplicate or out-of-order fixes.
            if (dtSec <= 0) return
            ds = loc.distanceTo(pl).toDouble()
            val inst = ds / dtSec
            if (inst > 25) return // ~90 km/h ≈ GPS jump, not motion
            // The reported speed is used when it is positive or when the computed rate is below 1
            // m/s. A reported 0 with a computed 4 m/s uses the 4.
            val raw = if (loc.hasSpeed() && (loc.speed > 0f || inst < 1)) loc.speed.toDouble() else inst
            // Exponential smoothing: from 3.0 m/s with a raw 5.0 m/s, the new speed is 3.8 m/s.
            speed = if (speed == 0.0) raw else speed * 0.6 + raw * 0.4
            // Speed is updated, but lastLoc does not move, so the next fix measures from the same
            // anchor and small steps add up.
            if (ds < 3) return // standing still
        }

        distance += ds
        // The stored maximum never exceeds 25 m/s, the same limit as the jump filter.
        maxSpeed = max(maxSpeed, min(speed, 25.0))

        // Elevation gain: hysteresis on accepted fixes, 2 m noise floor.
        var ele: Double? = null
        // Example with the reference at 100 m: 101.5 m adds nothing; 102.3 m adds 2.3 m and
        // becomes the reference; a later 100.1 m only resets the reference.
        if (loc.hasAltitude() && (!loc.hasVerticalAccuracy() || loc.verticalAccuracyMeters < 20f)) {
            ele = loc.altitude
            val ref = altRef
            if (ref == null) altRef = loc.altitude
            else {
                val dAlt = loc.altitude - ref
                if (dAlt >= 2) { elevationGain += dAlt; altRef = loc.altitude }
                else if (dAlt <= -2) altRef = loc.altitude
            }
        }
        // t is elapsed seconds at the fix and d is cumulative distance; payload, splits and gait
        // analysis all read these fields.
        points += RidePoint(loc.latitude, loc.longitude, elapsedNow(), ele, speed, distance)
        pointGaits += liveGait()
        lastLoc = loc; lastLocAt = nowMs
    }

    // Median pace over the last few segments of the trace.
    private fun liveGait(): Gait {
        // Uses up to the last five segments. Segments longer than 3 s use their distance rate,
        // shorter ones the point's smoothed speed, and the median of the sorted rates is taken;
        // with an even count this is the upper middle value.
        val n = points.size
        if (n < 2) return Gait.of(speed)
        val wStart = max(1, n - 5)
        val w = (wStart until n).map { i ->
            val a = points[i - 1]; val b = points[i]
            val dt = b.t - a.t
            if (dt > 3) max(0.0, b.d - a.d) / dt else b.v
        }.sorted()
        return Gait.of(w[w.size / 2])
    }

    /**
     * Cancels any earlier loop so only one tick loop runs; the loop ends by itself once the phase
     * leaves RECORDING and PAUSED.
     */
    private fun startTicking() {
        tickJob?.cancel()
        tickJob = scope.launch {
            while (phase == RidePhase.RECORDING || phase == RidePhase.PAUSED) {
                delay(1000); tick()
            }
        }
    }

    /**
     * Runs every second while recording or paused and drives elapsed time, moving time, speed
     * decay, the GPS watchdog, server pushes, the service notification and snapshots.
     */
    internal fun tick() {
        val nowClock = SystemClock.elapsedRealtime()
        elapsed = elapsedNow()
        // Capped at 5 s so a long stall can't inflate moving time.
        val dt = if (lastTickAt == 0L) 1.0 else min(5.0, (nowClock - lastTickAt) / 1000.0)
        lastTickAt = nowClock
        if (speed > 0.6) movingSeconds += dt // ~2 km/h
        // No fix for 4 s: let the speed decay towards standstill.
        if (lastLoc != null && nowClock - lastLocAt > 4000) { speed *= 0.7; if (speed < 0.15) speed = 0.0 }
        watch(nowClock)
        // pushServer applies its own 5 s throttle.
        scope.launch { pushServer() }
        app?.let { RideService.update(it) }
        snapshot(false)
    }

    // Warms up location before a ride and keeps the GPS status fresh while idle.
    fun warmUp() {
        app?.let {
            RideService.warm(it)
            providerOff = !RideService.locationOn(it)
        }
        watchJob?.cancel()
        watchJob = scope.launch { while (phase == RidePhase.IDLE) { watch(); delay(3000) } }
    }

    /**
     * The location service is released only when no ride is active.
     */
    fun coolDown() {
        watchJob?.cancel(); watchJob = null
        if (phase == RidePhase.IDLE) app?.let { RideService.cold(it) }
    }

    /** Back in the foreground: clear a stale permission denial and retry queued uploads. */
    fun foreground() {
        app?.let { if (RideService.granted(it)) locationDenied = false }
        if (pendingCount > 0) scope.launch { flushPending() }
    }

    /**
     * Accuracy is cleared after 10 s without any fix, which turns gpsLabel back to waiting.
     */
    internal fun watch(nowMs: Long = SystemClock.elapsedRealtime()) {
        if (accuracy != null && nowMs - lastFixAt > 10_000) accuracy = null
        app?.let { providerOff = !RideService.locationOn(it) }
    }

    /**
     * Builds the upload card with a route of about 3000 points, about 240 detailed samples, per-km
     * splits, gait codes and totals from GaitAnalysis.
     */
    private fun payload(kind: String, intensity: Int?, note: String): String {
        val idx = sampleIndices(3000)
        val ts = points.map { it.t }
        val sp = GaitAnalysis.speeds(ts, points.map { it.d }, points.map { it.v })
        val gaits = GaitAnalysis.classify(sp, ts)
        val stats = GaitAnalysis.stats(ts, sp, gaits)
        return buildJsonObject {
            put("horse_id", horseId); put("ride_id", rideId); put("started_at", startedAt.toDouble())
            // At least 1 minute: 89 s is 1.48 minutes, which rounds to 1.
            put("minutes", max(1, (elapsed / 60).roundToInt()))
            put("kind", kind); put("note", note)
            put("distance_m", distance.roundToInt())
            // Rounded to one decimal: 7.246 km/h becomes 7.2.
            put("avg_kmh", (avgKmh * 10).roundToInt() / 10.0)
            put("max_kmh", (maxKmh * 10).roundToInt() / 10.0)
            val movingSec = Gait.moving.sumOf { stats[it]?.sec ?: 0.0 }
            put("elev_gain_m", elevationGain.roundToInt())
            // Gait-based moving time is preferred once it reaches 30 s; otherwise the tick-based
            // movingSeconds is sent.
            put("moving_sec", if (movingSec >= 30) movingSec.roundToInt() else movingSeconds.roundToInt())
            put("device", "Android")
            if (intensity != null) put("intensity", intensity)
            // Each route entry is [lat, lon] rounded to five decimals.
            putJsonArray("route") { for (i in idx) add(buildJsonArray { for (v in points[i].round5()) add(JsonPrimitive(v)) }) }
            putJsonObject("samples") {
                putJsonArray("pts") {
                    for (i in sampleIndices(240)) add(buildJsonArray {
                        val p = points[i]
                        add(JsonPrimitive(p.t.toInt()))
                        add(JsonPrimitive(p.d.toInt()))
                        // Converts m/s to km/h with one decimal: 3.14 m/s gives 113, then 11.3.
                        add(JsonPrimitive((p.v * 36).roundToInt() / 10.0))
                        val ele = p.ele
                        add(if (ele != null) JsonPrimitive(ele.roundToInt()) else JsonNull)
                        // The fifth slot of every sample is always null.
                        add(JsonNull)
                    })
                }
                putJsonArray("splits") {
                    for ((km, sec, kmh) in splits()) add(buildJsonObject {
                        put("km", km); put("sec", sec.toInt())
                        put("kmh", (kmh * 10).roundToInt() / 10.0)
                    })
                }
                // One digit per route index, so it lines up with route; 0 where no gait exists.
                put("gait", idx.joinToString("") { (gaits.getOrNull(it)?.code ?: 0).toString() })
                putJsonObject("gaits") {
                    for (g in Gait.entries) {
                        val s = stats[g]
                        // Each gait maps to [seconds, metres], including gaits with no time, which
                        // get zeros.
                        put(g.code.toString(), JsonArray(listOf(JsonPrimitive((s?.sec ?: 0.0).roundToInt()), JsonPrimitive((s?.m ?: 0.0).roundToInt()))))
                    }
                }
            }
            weather?.let { w -> putJsonObject("weather") { put("temp", w.temp); put("wind", w.windSpeed); put("symbol", w.symbol) } }
        }.toString()
    }

    /**
     * Example: 59.912345678 becomes 59.91235.
     */
    private fun RidePoint.round5(): List<Double> = listOf((lat * 1e5).roundToLong() / 1e5, (lon * 1e5).roundToLong() / 1e5)

    /**
     * Stride is ceil(n / max); for n = 7001 and max 3000 the stride is 3, and the last index 7000
     * is added even though it is off-stride. An empty trace gives an empty list.
     */
    private fun sampleIndices(max: Int): List<Int> {
        val n = points.size
        val stride = max(1, ceil(n.toDouble() / max).toInt())
        return (0 until n).filter { it % stride == 0 || it == n - 1 }
    }

    private fun sample(max: Int): List<RidePoint> = sampleIndices(max).map { points[it] }

    // Per-km splits as (km, seconds, km/h), plus a trailing partial km of at least 200 m.
    private fun splits(): List<Triple<Int, Double, Double>> {
        val out = mutableListOf<Triple<Int, Double, Double>>()
        val n = points.size
        var nextKm = 1
        var prevAt = 0.0
        for (i in 1 until n) {
            val a = points[i - 1]; val b = points[i]
            while (b.d >= nextKm * 1000.0) {
                val m = nextKm * 1000.0
                // A zero-length segment places the crossing at its end point.
                val f = if (b.d - a.d > 0) (m - a.d) / (b.d - a.d) else 1.0
                val at = a.t + (b.t - a.t) * f - prevAt
                out += Triple(nextKm, at, if (at > 0) 3600.0 / at else 0.0)
                prevAt = a.t + (b.t - a.t) * f; nextKm++
            }
        }
        // Example: 1400 m in total at 420 s leaves a 400 m tail over 110 s, recorded as km 2 at
        // about 13.1 km/h.
        val tail = points.lastOrNull()
        if (tail != null) {
            val meters = tail.d - (nextKm - 1) * 1000.0
            val at = tail.t - prevAt
            if (meters >= 200 && at > 0) out += Triple(nextKm, at, meters / at * 3.6)
        }
        return out
    }

    /** Save and upload. A queued result is kept as a pending file. */
    suspend fun save(kind: String, intensity: Int?, note: String): RideSave {
        // An active ride is finished first, so its elapsed time is frozen before the payload is
        // built.
        if (phase == RidePhase.IDLE) return RideSave.FAILED
        if (phase != RidePhase.FINISHED) finish()
        val body = payload(kind, intensity, note)
        val st = store
        // Captured before suspending; the recorder may hold another ride once the upload returns.
        val myRideId = rideId
        val myOwnerUser = ownerUser
        val myOwnerFarm = ownerFarm
        val liveForClear = liveFile()
        // Without a store the card is queued locally instead of being sent.
        val r = if (st == null) RideSave.QUEUED else st.rideStop(body)
        when (r) {
            RideSave.FAILED -> return RideSave.FAILED
            // Uses the captured owner and ride id, so the card is filed under the ride that was
            // saved.
            RideSave.QUEUED -> writePending(body, myRideId, myOwnerUser, myOwnerFarm)
            RideSave.SAVED -> {}
        }
        // Clears the file captured before the upload, not whatever liveFile returns now.
        clearSnapshot(liveForClear)
        // Clear only if this is still the ride we saved.
        if (rideId == myRideId) {
            clearState()
            showSave = false
            showLive = false
        }
        if (r == RideSave.SAVED) savedTick++
        st?.refresh()
        return r
    }

    /**
     * The server is told in the background with captured ids, while local state and the snapshot
     * are cleared at once.
     */
    fun discard() {
        val r = rideId; val h = horseId
        scope.launch { runCatching { store?.rideDiscard(h, r) } }
        app?.let { RideService.stop(it) }
        tickJob?.cancel(); tickJob = null
        clearSnapshot()
        clearState()
        showSave = false; showLive = false
    }

    /**
     * Only this user's rejected files for the current farm, or for an unknown farm, are deleted.
     */
    fun discardRejected() {
        val u = currentUser() ?: return
        for (f in mine("rejected", u)) runCatching { f.delete() }
        refreshPendingCount()
    }

    // ── server-side live tracking: throttled, fire-and-forget ──

    internal suspend fun pushServer(force: Boolean = false) {
        val st = store ?: return
        if (phase == RidePhase.IDLE || (phase == RidePhase.FINISHED && !force)) return
        val now = System.currentTimeMillis()
        if (!force && now - lastServerPush < 5_000) return
        lastServerPush = now
        val route = if (points.size >= 2 && (force || now - lastRoutePush >= 30_000)) {
            val r = sample(200).map { it.round5() }
            lastRoutePush = now
            r
        } else null
        st.rideUpdate(rideId, distance.toInt(), elapsed.toInt(), kmh, lastLat, lastLon, phase == RidePhase.PAUSED, route)
    }

    /**
     * With no owner the card gets an unscoped name, which adoptLegacy can later claim for an
     * account.
     */
    private fun writePending(card: String, rid: String, owner: Int, farm: Int) {
        val name = if (owner > 0) "pending-u$owner-f$farm-$rid.json" else "pending-$rid.json"
        runCatching { dir()?.let { File(it, name).writeText(card) } }
        refreshPendingCount()
    }

    /**
     * Both counts drop to 0 when no one is signed in.
     */
    private fun refreshPendingCount() {
        val u = currentUser()
        pendingCount = u?.let { mine("pending", it).size } ?: 0
        rejectedCount = u?.let { mine("rejected", it).size } ?: 0
    }

    /**
     * Matches kind and user exactly; the farm matches when either side is 0 or both ids agree.
     */
    private fun mine(kind: String, uid: Int): List<File> {
        val farm = store?.state?.farm?.id ?: 0
        return dir()?.listFiles { f: File ->
            val m = OWNED.matchEntire(f.name)
            if (m == null || m.groupValues[1] != kind || m.groupValues[2].toIntOrNull() != uid) return@listFiles false
            val fileFarm = m.groupValues[3].toIntOrNull() ?: 0
            fileFarm == 0 || farm == 0 || fileFarm == farm
        }?.toList() ?: emptyList()
    }

    /**
     * pending-u7-f3-x.json becomes rejected-u7-f3-x.json, which still matches the owned pattern.
     */
    private fun reject(f: File) {
        runCatching { f.renameTo(File(f.parentFile, "rejected-" + f.name.removePrefix("pending-"))) }
    }

    // A queued result or an auth error (401/402) ends the current pass; other failures
    // move the card aside as rejected.
    suspend fun flushPending() {
        val st = store
        if (st == null) return
        // A call during a running pass only asks that pass to repeat, so two passes never run at
        // once.
        if (flushing) { flushAgain = true; return }
        flushing = true
        try {
            do {
                flushAgain = false
                val u = currentUser() ?: break
                var saved = 0
                for (f in mine("pending", u)) {
                    // Stops if the account changed mid-pass, so cards are not sent under another
                    // login.
                    if (currentUser() != u) break
                    val card = runCatching { f.readText() }.getOrNull()
                    // Unreadable cards are moved aside as rejected instead of being retried
                    // forever.
                    if (card == null) { reject(f); continue }
                    when (st.rideStop(card)) {
                        RideSave.SAVED -> { runCatching { f.delete() }; saved++ }
                        // The remaining files stay pending for the next pass.
                        RideSave.QUEUED -> break
                        RideSave.FAILED -> {
                            if (st.rideStopStatus == 401 || st.rideStopStatus == 402) break
                            reject(f)
                        }
                    }
                }
                refreshPendingCount()
                if (saved > 0) { savedTick++; st.refresh() }
            } while (flushAgain)
        } finally { flushing = false; flushAgain = false }
    }

    /**
     * Renames every rejected card back to pending, then runs a flush pass.
     */
    suspend fun retryRejected() {
        val u = currentUser() ?: return
        for (f in mine("rejected", u)) {
            runCatching { f.renameTo(File(f.parentFile, "pending-" + f.name.removePrefix("rejected-"))) }
        }
        refreshPendingCount()
        flushPending()
    }

    /**
     * Takes a finished ride back to PAUSED without reopening a segment; resume opens a new one.
     */
    fun reopen() {
        if (phase != RidePhase.FINISHED) return
        phase = RidePhase.PAUSED; showSave = false
        snapshot(true)
    }

    /** Pauses a recording ride that was cut off and marks it as recovered. */
    fun interrupted() {
        if (phase != RidePhase.RECORDING) return
        freezeSegment(); phase = RidePhase.PAUSED; speed = 0.0; recovered = true
        snapshot(true)
    }

    fun pause() {
        if (phase != RidePhase.RECORDING) return
        freezeSegment(); phase = RidePhase.PAUSED; speed = 0.0
        // The tick loop keeps running while paused, so elapsed stays current and snapshots
        // continue.
        Haptic.press()
        app?.let { RideService.update(it) }
        snapshot(true)
        scope.launch { pushServer(true) }
    }

    fun resume() {
        if (phase != RidePhase.PAUSED) return
        // Fixes more than 2 s older than this moment are ignored by ingest.
        segmentStart = SystemClock.elapsedRealtime()
        startedClock = SystemClock.elapsedRealtime()
        lastLoc = null // don't measure the break across the whole standing gap
        recovered = false
        phase = RidePhase.RECORDING
        app?.let { RideService.start(it) }
        startTicking()
        Haptic.press()
        snapshot(true)
        scope.launch { pushServer(true) }
    }

    /**
     * Stops the service and the tick loop, then writes a forced snapshot so a FINISHED ride can be
     * restored to the save dialog.
     */
    fun finish() {
        if (phase != RidePhase.RECORDING && phase != RidePhase.PAUSED) return
        if (phase == RidePhase.RECORDING) freezeSegment()
        phase = RidePhase.FINISHED; speed = 0.0
        app?.let { RideService.stop(it) }
        tickJob?.cancel(); tickJob = null
        snapshot(true)
        showSave = true
    }

    /**
     * Per-point gaits are included only when their count matches the trace.
     */
    fun gaitAnalysis(): GaitAnalysis {
        val ts = points.map { it.t }
        val sp = GaitAnalysis.speeds(ts, points.map { it.d }, points.map { it.v })
        val gaits = GaitAnalysis.classify(sp, ts)
        return GaitAnalysis(GaitAnalysis.stats(ts, sp, gaits), if (gaits.size != points.size) null else gaits)
    }

    /**
     * A ride owned by someone else, or by no one once signed out, is parked to disk before this
     * user's own snapshot is restored.
     */
    fun sessionChanged() {
        legacyTried = false
        startHorse = null
        val u = currentUser()
        if (isActive && (u == null || ownerUser != u)) park()
        restoreIfAny()
        refreshPendingCount()
        if (u != null && pendingCount > 0) scope.launch { flushPending() }
    }

    /** Writes the current ride to disk and clears it from memory. */
    private fun park() {
        if (phase == RidePhase.RECORDING) {
            freezeSegment(); phase = RidePhase.PAUSED; speed = 0.0
        }
        snapshot(true)
        app?.let { RideService.stop(it) }
        tickJob?.cancel(); tickJob = null
        clearState()
        showSave = false
        showLive = false
    }
}
