// Stands in for: nothing in the app; small JSON, time, phone and image helpers shared by the stub
// backend's files.
package stub

import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.zip.CRC32
import java.util.zip.Deflater
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull

/** One stored record: a JSON object that handlers edit in place. Keys starting with "_" never leave the stub. */
typealias Row = MutableMap<String, JsonElement>

val stubJson = Json { prettyPrint = false }

val OSLO: ZoneId = ZoneId.of("Europe/Oslo")

const val DAY_MS = 86_400_000L

/** An HTTP error answer; [extra] goes into the JSON body beside "error". */
class StubError(val status: Int, val error: String?, val extra: Map<String, JsonElement> = emptyMap()) : RuntimeException(error)

fun fail(status: Int, error: String?, vararg extra: Pair<String, Any?>): Nothing =
    throw StubError(status, error, extra.associate { (k, v) -> k to json(v) })

/** Converts plain Kotlin values (String, Number, Boolean, null, JsonElement, maps and lists of them) to JSON. */
fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { (k, x) -> k.toString() to json(x) })
    is Iterable<*> -> JsonArray(v.map { json(it) })
    else -> JsonPrimitive(v.toString())
}

fun row(vararg pairs: Pair<String, Any?>): Row = pairs.associateTo(LinkedHashMap()) { (k, v) -> k to json(v) }

fun JsonObject.toRow(): Row = LinkedHashMap(this)

/** The row as it is sent to the app: hidden "_" keys dropped. */
fun Row.out(): JsonObject = JsonObject(filterKeys { !it.startsWith("_") })

fun JsonElement?.prim(): JsonPrimitive? = this as? JsonPrimitive

fun Map<String, JsonElement>.str(key: String): String? = this[key].prim()?.takeIf { it !is JsonNull }?.contentOrNull
fun Map<String, JsonElement>.int(key: String): Int? = this[key].prim()?.let { it.intOrNull ?: it.doubleOrNull?.toInt() }
fun Map<String, JsonElement>.dbl(key: String): Double? = this[key].prim()?.doubleOrNull
fun Map<String, JsonElement>.bool(key: String): Boolean? =
    this[key].prim()?.let { p -> p.booleanOrNull ?: p.intOrNull?.let { it != 0 } }
fun Map<String, JsonElement>.has(key: String): Boolean = containsKey(key)

fun Map<String, JsonElement>.needStr(key: String): String = str(key)?.trim()?.takeIf { it.isNotEmpty() } ?: fail(400, "missing_$key")
fun Map<String, JsonElement>.needInt(key: String): Int = int(key) ?: fail(400, "missing_$key")

/** Booleans and numbers become the 0/1 flags the app's models read; null stays null. */
fun flag(v: JsonElement?): JsonElement = when {
    v == null || v is JsonNull -> JsonNull
    v is JsonPrimitive && v.booleanOrNull != null -> JsonPrimitive(if (v.booleanOrNull == true) 1 else 0)
    v is JsonPrimitive && v.doubleOrNull != null -> JsonPrimitive(if (v.doubleOrNull != 0.0) 1 else 0)
    else -> fail(400, "bad_flag")
}

/** A string value, or JSON null for null or blank. */
fun textOrNull(v: JsonElement?): JsonElement =
    v.prim()?.takeIf { it !is JsonNull }?.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }?.let { JsonPrimitive(it) } ?: JsonNull

fun dayOf(ms: Long): String = LocalDate.ofInstant(Instant.ofEpochMilli(ms), OSLO).toString()

private val random = SecureRandom()

/** Random text from the given alphabet (no look-alike characters by default). */
fun randomCode(length: Int, alphabet: String = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"): String =
    (1..length).map { alphabet[random.nextInt(alphabet.length)] }.joinToString("")

fun randomDigits(length: Int): String = randomCode(length, "0123456789")

fun randomHex(bytes: Int): String = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

/**
 * Phone numbers in the one form the stub stores: "+" and 8 to 15 digits. Eight bare digits count
 * as Norwegian (+47); "00" stands for "+". null when it doesn't look like a number.
 */
fun normalPhone(raw: String?): String? {
    val s = raw?.filter { it.isDigit() || it == '+' } ?: return null
    val n = when {
        s.startsWith("+") -> s
        s.startsWith("00") -> "+" + s.drop(2)
        s.length == 8 -> "+47$s"
        s.length == 10 && s.startsWith("47") -> "+$s"
        else -> return null
    }
    return n.takeIf { Regex("\\+[1-9][0-9]{7,14}").matches(it) }
}

/** "+4791234567" as "+47 912 34 567"; other countries stay as stored. */
fun prettyPhone(p: String): String =
    if (p.startsWith("+47") && p.length == 11) "+47 ${p.substring(3, 6)} ${p.substring(6, 8)} ${p.substring(8)}" else p

/** A small single-colour PNG whose colour follows [seed], for stored images that have no uploaded bytes. */
fun tinyPng(seed: String, size: Int = 16): ByteArray {
    val h = seed.hashCode()
    val rgb = byteArrayOf((h shr 16).toByte(), (h shr 8).toByte(), h.toByte())
    val raw = ByteArrayOutputStream()
    repeat(size) {
        raw.write(0)
        repeat(size) { raw.write(rgb) }
    }
    val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
    val zipped = ByteArrayOutputStream()
    val buf = ByteArray(4096)
    while (!deflater.finished()) zipped.write(buf, 0, deflater.deflate(buf))
    val out = ByteArrayOutputStream()
    out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
    fun chunk(type: String, data: ByteArray) {
        val t = type.toByteArray()
        out.write(int32(data.size))
        out.write(t)
        out.write(data)
        out.write(int32(CRC32().apply { update(t); update(data) }.value.toInt()))
    }
    chunk("IHDR", int32(size) + int32(size) + byteArrayOf(8, 2, 0, 0, 0))
    chunk("IDAT", zipped.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}

private fun int32(v: Int) = byteArrayOf((v ushr 24).toByte(), (v ushr 16).toByte(), (v ushr 8).toByte(), v.toByte())

fun imageType(bytes: ByteArray): String = when {
    bytes.size > 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() -> "image/jpeg"
    bytes.size > 3 && bytes[1] == 'P'.code.toByte() && bytes[2] == 'N'.code.toByte() -> "image/png"
    bytes.size > 12 && String(bytes, 8, 4) == "WEBP" -> "image/webp"
    else -> "application/octet-stream"
}
