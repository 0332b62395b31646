package no.dranefen.stallen

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import java.io.File
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Appens egne feilrapporter mot /v1/crash.
 *
 * Hendelsene skrives til fil på enheten og sendes opp i bakgrunnen av [sendPending]. Ingen
 * bruker-id sendes — bare plattform, versjon, modell, OS, årsak og stackkadre.
 *
 * Samtidig leser vi hvordan *systemet* har avsluttet oss (ANR, native krasj). Slike dødsfall
 * rammer utenfor, så handleren vår kjører aldri. [collectExitReasons] leverer dem som egne rader når
 * appen starter igjen.
 */
object CrashReports {
    private const val DIR = "crash-reports"
    private const val MAX_PENDING = 10

    /** Tidsstempel for siste ApplicationExitInfo vi har registrert, så vi ikke dobbeltsender. */
    private const val PREF_EXIT_SEEN = "crash.exitSeen"

    fun install(context: Context) {
        val app = context.applicationContext
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // The previous handler still runs afterwards, so the system's normal crash handling and
        // termination are kept. runCatching makes sure a failing save can't block it.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            runCatching { save(app, fromThrowable(throwable, thread)) }
            previous?.uncaughtException(thread, throwable)
        }
    }

    fun sendPending(context: Context) {
        val app = context.applicationContext
        val thread = Thread(
            { sendPendingTask(app) },
            "stallen-crash-reports",
        ).apply { isDaemon = true }
        // A daemon thread does not keep the process alive. Sending is best effort and picks up
        // again at the next call.
        thread.start()
    }

    /**
     * Sender hendelsene som venter på disk. Leser [collectExitReasons] først, så OS-rapporter fra
     * forrige økt blir med i samme runde.
     */
    private fun sendPendingTask(context: Context) {
        runCatching { collectExitReasons(context) }
        // Files are named "<epoch millis>-<random>.json", so sorting by name sends the oldest
        // reports first.
        val files = dir(context).listFiles()?.sortedBy { it.name } ?: return
        for (file in files) {
            try {
                Api.request("/v1/crash", "POST", file.readText())
            } catch (error: ApiError) {
                // 4xx: serveren forkaster denne, prøv ikke igjen. 5xx/429: prøv igjen neste gang.
                if (error.status in 400..499 && error.status != 429) {
                    file.delete()
                    continue
                }
                // Stopping at the first retryable error keeps the oldest-first order on disk for
                // the next attempt.
                return
            } catch (_: Throwable) {
                return // behold resten til neste gang.
            }
            // A file is deleted only after a successful POST, so a crash in the middle of sending
            // leaves it for the next round.
            file.delete()
        }
    }

    fun saveProbe(context: Context) {
        // Inneholder nettopp det som ellers ville redigert bort, så vi kan se at scrubben virker i data.
        val error = IllegalArgumentException(
            "Krasjprøve: \"Testperson 40000000\"",
            NullPointerException("probe@mail.example"),
        )
        save(context.applicationContext, fromThrowable(error, Thread.currentThread()))
    }

    private fun getChannel(): String = "apk"

    fun fromThrowable(error: Throwable, thread: Thread? = null): JsonObject {
        val frames = mutableListOf<String>()
        var current: Throwable? = error
        var depth = 0
        // At most 4 links in the chain and about 80 frames: 40 from the outer throwable and 15
        // from each cause, plus one "Caused by" line per cause. The final take(80) caps any
        // overshoot.
        while (current != null && depth < 4 && frames.size < 80) {
            if (depth > 0) frames += "Caused by: ${current.javaClass.name}"
            val stack = current.stackTrace
            val keep = if (depth == 0) 40 else 15
            val head = if (keep >= stack.size) stack.toList() else stack.copyOfRange(0, keep).toList()
            frames += head.map { f ->
                "at ${f.className}.${f.methodName}(${f.fileName ?: "Unknown Source"}:${f.lineNumber})"
            }
            // The identity check stops a throwable that names itself as its cause from looping
            // forever.
            current = current.cause?.takeIf { it !== current }
            depth += 1
        }

        // Årsaken vises alltid. Kjeden brukes bare når den sier noe mer enn det ytterste.
        val cause = generateSequence(error) { it.cause?.takeIf { c -> c !== it } }
            .take(4).last()

        var reason = "${error.javaClass.name}: ${error.message ?: ""}"
        if (cause !== error) reason += " — ${cause.javaClass.name}: ${cause.message ?: ""}"
        if (thread != null && thread.name != "main") reason += " [tråd ${thread.name}]"

        return report(
            kind = "crash",
            reason = scrub(reason, 300),
            frames = frames.take(80),
            at = System.currentTimeMillis(),
        )
    }

    /** Fjerner kontrolltegn, sitater, e-postadresser og telefonnumre, og kutter til [max] tegn. */
    fun scrub(text: String?, max: Int): String =
        (text ?: "")
            .replace(Regex("[\\u0000-\\u0008\\u000B-\\u001F\\u007F]"), " ")
            .replace(Regex("\"[^\"\\n]*\""), "\"…\"")
            .replace(Regex("'[^'\\n]*'"), "'…'")
            .replace(Regex("[^\\s@]+@[^\\s@]+\\.[A-Za-z]{2,}"), "…@…")
            .replace(Regex("(?<![\\w+])\\+?\\d[\\d ]{6,}\\d(?!\\w)"), "#")
            .trim()
            .take(max)

    private fun report(kind: String, reason: String, frames: List<String>, at: Long): JsonObject =
        buildJsonObject {
            put("platform", "android")
            put("kind", kind)
            put("build", "55")
            put("version", "1.8.0")
            put("channel", getChannel())
            put("os", "Android ${Build.VERSION.RELEASE}")
            put("model", (Build.MANUFACTURER + " " + Build.MODEL).take(40))
            put("reason", reason)
            putJsonArray("frames") { frames.forEach { add(JsonPrimitive(it.take(300))) } }
            put("at", at)
        }

    private fun save(context: Context, report: JsonObject) {
        val d = dir(context)
        // The random suffix separates two reports saved in the same millisecond. Two reports with
        // the same millisecond and the same number would overwrite each other.
        val name = "${System.currentTimeMillis()}-${(1000..9999).random()}.json"
        File(d, name).writeText(report.toString())
        // Ta vare på de eldste hvis et sammenbrudd slipper unna porten. Navnet begynner med epoketid.
        d.listFiles()?.sortedBy { it.name }?.drop(MAX_PENDING)?.forEach { it.delete() }
    }

    private fun dir(context: Context): File = File(context.filesDir, DIR).apply { mkdirs() }


    /**
     * Lagrer ANR og native krasj fra [ActivityManager.getHistoricalProcessExitReasons] som er nyere
     * enn forrige registrerte tidsstempel. Første kjøring merker bare eksisterende historikk som sett,
     * uten å lagre den.
     */
    private fun collectExitReasons(context: Context) {
        // getHistoricalProcessExitReasons only exists from Android 11 (R) on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return

        val prefs = context.getSharedPreferences("stallen", Context.MODE_PRIVATE)
        val seenThrough = prefs.getLong(PREF_EXIT_SEEN, 0L)
        val first = seenThrough == 0L

        val am = context.getSystemService(ActivityManager::class.java) ?: return
        val historical = runCatching { am.getHistoricalProcessExitReasons(null, 0, 0) }
            .getOrElse { return }
        var newest = seenThrough

        for (info in historical) {
            // Only exits newer than the stored watermark count, so a report that has already been
            // saved is never saved again on a later start.
            if (info.timestamp <= seenThrough) continue
            newest = maxOf(newest, info.timestamp)
            // On the first run the existing history only moves the watermark forward, so old exits
            // from before this code ran are never uploaded.
            if (first) continue

            when (info.reason) {
                ApplicationExitInfo.REASON_ANR -> save(
                    context,
                    report("anr", scrub(info.description ?: "ANR", 300), anrFrames(info), info.timestamp),
                )
                ApplicationExitInfo.REASON_CRASH_NATIVE -> save(
                    context,
                    report(
                        "native",
                        scrub("Native krasj (signal ${info.status}) ${info.description ?: ""}", 300),
                        emptyList(),
                        info.timestamp,
                    ),
                )
                // Andre årsaker lagres ikke.
            }
        }

        // Writes only when the watermark moved, so starts with no new exits cause no preference
        // write.
        if (newest != seenThrough) prefs.edit().putLong(PREF_EXIT_SEEN, newest).apply()
    }

    /**
     * Stackkadrene til hovedtråden fra ANR-sporet: hva den satt og gjorde mens den sto fast,
     * høyst 60 linjer.
     */
    private fun anrFrames(info: ApplicationExitInfo): List<String> {
        val text = try {
            info.traceInputStream?.bufferedReader()?.use { it.readText() }
        } catch (_: Throwable) {
            return emptyList()
        } ?: ""

        return runCatching {
            // Keeps only the part of the trace after the first "\"main\"" up to the first blank
            // line. If there is no main thread, the result is empty.
            text.substringAfter("\"main\"", "").substringBefore("\n\n").lines().map { it.trim() }
                .filter { it.startsWith("at ") || it.startsWith("- ") }
                .take(60)
        }.getOrDefault(emptyList())
    }
}
