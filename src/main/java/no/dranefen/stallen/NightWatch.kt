package no.dranefen.stallen

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateOf

/** Keeps the theme mode and night state in one place and writes the result to `Spec.night`. */
object NightWatch {
    /**
     * 7 × 24 × 3600 × 1000 = 604,800,000 ms.
     */
    const val DECLINE_QUIET_MS = 7L * 24 * 3600 * 1000   // "Ikke nå" holds for a week
    private val modeState = mutableStateOf(NightMode.LIGHT)
    var isDarkOutside = false; private set
    val showPrompt = mutableStateOf(false)
    val systemAsk = mutableStateOf(false)
    /**
     * Zero means no deadline; comparisons against the current time then treat it as expired.
     */
    private var acceptedUntil = 0L   // light mode: night palette until this time
    private var declinedUntil = 0L
    private var lastLat: Double? = null; private var lastLon: Double? = null

    val mode: NightMode get() = modeState.value

    private fun prefs(ctx: Context): SharedPreferences = ctx.getSharedPreferences("stallen", Context.MODE_PRIVATE)

    fun load(ctx: Context) {
        val p = prefs(ctx)
        // Loading ends with apply(), so the stored mode and deadline decide Spec.night at once.
        modeState.value = NightMode.from(p.getString("theme.mode", null))
        acceptedUntil = p.getLong("night.acceptedUntil", 0L)
        declinedUntil = p.getLong("night.declinedUntil", 0L)
        apply()
    }

    fun setMode(ctx: Context, m: NightMode) {
        modeState.value = m
        prefs(ctx).edit().putString("theme.mode", m.key).apply()
        showPrompt.value = false
        when (m) {
            NightMode.LIGHT -> {
                // Choosing light clears any accepted night and also silences the prompt for a
                // week.
                acceptedUntil = 0L; declinedUntil = System.currentTimeMillis() + DECLINE_QUIET_MS
                prefs(ctx).edit()
                    .putLong("night.acceptedUntil", 0L).putLong("night.declinedUntil", declinedUntil).apply()
            }
            // Dark needs no state; isNight() returns true for it unconditionally.
            NightMode.DARK -> Unit
            // Without a known position the fallback coordinates (Oslo) are used
            NightMode.AUTO -> isDarkOutside = Sun.INSTANCE.isDark(
                lastLat ?: 59.91, lastLon ?: 10.75, System.currentTimeMillis())
        }
        apply()
    }

    /** "Bytt til mørk skjerm": night palette until the next sunrise. */
    fun accept(ctx: Context, la: Double?, lo: Double?) {
        // A null position falls back to the default coordinates.
        acceptedUntil = Sun.INSTANCE.nextSunrise(la ?: 59.91, lo ?: 10.75, System.currentTimeMillis())
        prefs(ctx).edit().putLong("night.acceptedUntil", acceptedUntil).apply()
        // apply() runs here, so the palette turns dark immediately.
        showPrompt.value = false; apply()
    }

    /** "Ikke nå": no prompt for a week. */
    fun decline(ctx: Context, la: Double?, lo: Double?) {
        declinedUntil = System.currentTimeMillis() + DECLINE_QUIET_MS
        prefs(ctx).edit().putLong("night.declinedUntil", declinedUntil).apply()
        // Declining never calls apply(), so the current palette stays as it is.
        showPrompt.value = false
    }

    /** Updates whether it is dark outside and raises the prompt in light mode
     * when it is dark and the user has neither accepted nor declined recently.
     * With [silent] false the night flag is only rewritten in dark mode. */
    fun check(ctx: Context, la: Double?, lo: Double?, now: Long = System.currentTimeMillis(), silent: Boolean = true) {
        // Only non-null coordinates are remembered; setMode(AUTO) reuses them later.
        if (la != null) lastLat = la
        if (lo != null) lastLon = lo
        isDarkOutside = Sun.INSTANCE.isDark(la ?: 59.91, lo ?: 10.75, now)
        // The comparisons are strict, so a deadline equal to now still holds back the prompt.
        if (mode == NightMode.LIGHT && isDarkOutside
            && acceptedUntil < now && declinedUntil < now) showPrompt.value = true
        // With silent false and a mode other than dark, this returns before apply(), leaving
        // Spec.night untouched.
        if (!silent && mode != NightMode.DARK) return
        apply()
    }

    /** Writes the night flag to the palette. */
    private fun apply() {
        Spec.night = isNight()
    }

    /** Dark: always night. Auto: night while it is dark outside.
     * Light: night only until an accepted prompt runs out. */
    fun isNight(): Boolean = when (mode) {
        NightMode.DARK -> true
        NightMode.AUTO -> isDarkOutside
        // This reads the clock on each call, so an expired acceptance only shows once apply() runs
        // again.
        NightMode.LIGHT -> acceptedUntil > System.currentTimeMillis()
    }
}
