/*
 * These are helpers that turn edits into JSON request bodies. Each body is built with
 * buildJsonObject and posted to a fixed path through store.postErr, and postErr's String? result
 * is returned to the caller unchanged. A few helpers skip the request and return null when the
 * change is empty. The file also has pure formatters for place names and farm end dates, and
 * ownership checks that read FarmStore.state and me. undoMarkAllAfter launches in viewModelScope,
 * waits for state or lastError to move, then calls undoMarkAll.
 */
package no.dranefen.stallen

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Serveravgjorte mutasjoner på FarmStore. Hver funksjon bygger en JSON-kropp
 * og sender den med postErr.
 */

private val PLACE_SMALL_WORDS = setOf("i", "og", "på", "ved", "til", "under", "over")

/** Kartverket-navn til VANLIG stor forbokstav per ord,
 *  unntatt smaord (i/og/på/ved/til/under/over) midt i navnet:
 *  NORD VAKERN -> Nord Vakern, HEISTADMOEN -> Heistadmoen,
 *  ORKANGER -> Orkanger, VINDÅS -> Vindås, LER OG SANDTAK -> Ler og Sandtak. */
fun kartverketPlace(raw: String): String =
    raw.trim().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        .mapIndexed { i, w ->
            if (i > 0 && w in PLACE_SMALL_WORDS) w
            else w.replaceFirstChar { it.uppercaseChar() }
        }
        .joinToString(" ")

/**
 * The caller's builder lambda runs first, so an empty edit returns null with no network call, and
 * only non-empty objects reach postErr.
 */
internal suspend fun saveFarmNow(store: FarmStore, c: JsonObjectBuilder.() -> Unit): String? = run {
    val o = buildJsonObject(c)
    if (o.isEmpty()) null else store.postErr("/v1/admin/farm", o.toString())
}

internal suspend fun updatePersonFields(store: FarmStore, id: Int, c: JsonObject): String? = run {
    // The id is put first and then every entry of c is copied over it, so a key "id" inside c
    // would replace the id argument in the sent body.
    if (c.isEmpty()) null else store.postErr("/v1/admin/person", buildJsonObject { put("id", id); c.forEach { (k, v) -> put(k, v) } }.toString())
}

/**
 * The quiet_from and quiet_to strings are sent exactly as passed, with no format check here.
 */
internal suspend fun setQuietHoursNow(store: FarmStore, from: String, to: String, on: Boolean): String? =
    store.postErr("/v1/prefs", buildJsonObject { put("quiet_from", from); put("quiet_to", to); put("quiet_alarms", on) }.toString())

internal suspend fun addPaddockNow(store: FarmStore, name: String, sort: Int): String? =
    store.postErr("/v1/admin/paddock", buildJsonObject { put("name", name); put("sort", sort) }.toString())

internal suspend fun addSectionNow(store: FarmStore, name: String, sort: Int): String? =
    store.postErr("/v1/admin/section", buildJsonObject { put("name", name); put("sort", sort) }.toString())

internal suspend fun addNoteNow(store: FarmStore, text: String, color: String, x: Double, y: Double): String? =
    store.postErr("/v1/notes", buildJsonObject { put("text", text); put("color", color); put("x", x); put("y", y) }.toString())

internal suspend fun setDemoSubNow(store: FarmStore, status: String): String? =
    store.postErr("/v1/admin/demo-sub", buildJsonObject { put("status", status) }.toString())

internal suspend fun areaCheckInNow(store: FarmStore, area: String): String? =
    store.postErr("/v1/area/checkin", buildJsonObject { put("area", area) }.toString())

internal suspend fun areaCheckOutNow(store: FarmStore, area: String): String? =
    store.postErr("/v1/area/checkout", buildJsonObject { put("area", area) }.toString())

/**
 * The body is the literal empty object, with no builder needed.
 */
internal suspend fun releaseAllNow(store: FarmStore): String? =
    store.postErr("/v1/horses/out-all", "{}")

internal suspend fun saveHorseUpdateNow(store: FarmStore, userId: Int, c: JsonObject): String? {
    // An empty change map returns null without posting, matching saveFarmNow and
    // updatePersonFields.
    if (c.isEmpty()) return null
    // user_id is written before the entries of c, so a user_id key in c wins over the userId
    // argument.
    val o = buildJsonObject { put("user_id", userId); c.forEach { (k, v) -> put(k, v) } }
    return store.postErr("/v1/horse/update", o.toString())
}

internal suspend fun saveProfilePhotoNow(store: FarmStore, b64: String): String? =
    store.postErr("/v1/profile", buildJsonObject { put("photo_b64", b64) }.toString())

internal suspend fun saveProfilePhoneNow(store: FarmStore, phone: String): String? =
    store.postErr("/v1/profile", buildJsonObject { put("phone", phone) }.toString())

internal suspend fun deleteHorseAfterYes(store: FarmStore, userId: Int): String? =
    store.postErr("/v1/horse/delete", buildJsonObject { put("user_id", userId) }.toString())

/**
 * The id parameter goes out under user_id and the delete parameter under archive, both as plain
 * numbers.
 */
internal suspend fun archiveHorseCareItemNow(store: FarmStore, id: Int, delete: Int): String? =
    store.postErr("/v1/horse/care-item", buildJsonObject { put("user_id", id); put("archive", delete) }.toString())

internal suspend fun saveCareNow(
    store: FarmStore,
    userId: Int,
    items: List<CareItem>,
    note: String,
    pending: Map<Int, String> = emptyMap(),
): String? =
    store.postErr(
        "/v1/horse/care",
        buildJsonObject {
            put("user_id", userId)
            // The chips value comes from encodeCare together with the pending map, which defaults
            // to empty when the caller has no pending entries.
            put("chips", encodeCare(items, pending))
            put("note", note)
        }.toString(),
    )

/**
 * put with a nullable String writes JSON null, so day is always present in the body, as null when
 * not given, and encodeCare is called here without a pending map.
 */
internal suspend fun saveCareTodayNow(store: FarmStore, userId: Int, items: List<CareItem>, note: String, day: String?): String? =
    store.postErr(
        "/v1/horse/care-today",
        buildJsonObject { put("user_id", userId); put("chips", encodeCare(items)); put("note", note); put("day", day) }.toString(),
    )

/**
 * This uses the same path as saveCareTodayNow but sends clear=true in place of chips and note.
 */
internal suspend fun clearCareTodayNow(store: FarmStore, userId: Int, day: String?): String? =
    store.postErr(
        "/v1/horse/care-today",
        buildJsonObject { put("user_id", userId); put("clear", true); put("day", day) }.toString(),
    )

/**
 * A null day is sent as JSON null rather than being left out.
 */
internal suspend fun claimDayNow(store: FarmStore, on: Boolean, day: String?): String? =
    store.postErr("/v1/inn/claim", buildJsonObject { put("on", on); put("day", day) }.toString())

/**
 * Unlike day above, a null id is omitted entirely. For example, id=null, name="A", sort=3 gives
 * {"name":"A","sort":3}.
 */
internal suspend fun saveChannelNow(store: FarmStore, id: Int?, name: String, sort: Int): String? =
    store.postErr("/v1/channel", buildJsonObject { put("name", name); put("sort", sort); id?.let { put("id", it) } }.toString())

/**
 * The same omit-when-null pattern is used, with a String id this time.
 */
internal suspend fun saveAreaNow(store: FarmStore, id: String?, name: String, kind: String, sort: Int, takesPrepping: Boolean): String? =
    store.postErr(
        "/v1/admin/area",
        buildJsonObject { put("name", name); put("kind", kind); put("sort", sort); put("takes_prepping", takesPrepping); id?.let { put("id", it) } }.toString(),
    )

internal suspend fun saveFeedItemNow(
    store: FarmStore, id: Int?, name: String, unit: String, kind: String,
    decimals: Int, step: Double, sort: Int, inBucket: Boolean,
): String? =
    store.postErr(
        "/v1/admin/feed-item",
        buildJsonObject {
            put("name", name); put("unit", unit); put("kind", kind)
            put("decimals", decimals); put("step", step); put("sort", sort); put("in_bucket", inBucket)
            // id is added last and only when non-null, so new items go out without an id key.
            id?.let { put("id", it) }
        }.toString(),
    )

internal suspend fun saveBucketRecipeNow(store: FarmStore, userId: Int, items: List<Pair<Int, Double>>, note: String, custom: List<Triple<String, String, Double>>): String? =
    store.postErr(
        "/v1/bucket/recipe",
        buildJsonObject {
            put("user_id", userId); put("per_meal", false); put("note", note)
            // Each (id, qty) pair becomes one object. For example, (4, 1.5) becomes
            // {"item_id":4,"amount":1.5}.
            putJsonArray("items") { for ((id, qty) in items) add(buildJsonObject { put("item_id", id); put("amount", qty) }) }
            // Each Triple maps in order to name, unit and amount.
            putJsonArray("custom") { for ((n, u, a) in custom) add(buildJsonObject { put("name", n); put("unit", u); put("amount", a) }) }
        }.toString(),
    )

internal suspend fun saveBucketRecipeByMealNow(
    store: FarmStore, userId: Int,
    meals: Map<String, Pair<List<Pair<Int, Double>>, List<Triple<String, String, Double>>>>, note: String,
): String? =
    store.postErr(
        "/v1/bucket/recipe",
        buildJsonObject {
            // per_meal is true here and false in saveBucketRecipeNow. Both helpers post to the
            // same path, but the layouts differ: meals here, items/custom at the top level there.
            put("user_id", userId); put("per_meal", true); put("note", note)
            putJsonObject("meals") {
                // Each map key becomes an object key under meals, in the map's iteration order,
                // and holds its own items and custom arrays.
                for ((mk, cfg) in meals) {
                    putJsonObject(mk) {
                        putJsonArray("items") { for ((id, qty) in cfg.first) add(buildJsonObject { put("item_id", id); put("amount", qty) }) }
                        putJsonArray("custom") { for ((n, u, a) in cfg.second) add(buildJsonObject { put("name", n); put("unit", u); put("amount", a) }) }
                    }
                }
            }
        }.toString(),
    )

/**
 * mealKey is sent as key, and both it and kind are omitted when null.
 */
internal suspend fun saveMealNow(store: FarmStore, mealKey: String?, name: String, hour: Double, icon: String, sort: Int, kind: String? = null): String? =
    store.postErr(
        "/v1/admin/meals",
        buildJsonObject { put("name", name); put("at_hour", hour); put("icon", icon); put("sort", sort); mealKey?.let { put("key", it) }; kind?.let { put("kind", it) } }.toString(),
    )

// Stell
internal suspend fun saveCareItemNow(store: FarmStore, name: String, sort: Int): String? =
    store.postErr("/v1/admin/care-item", buildJsonObject { put("name", name); put("sort", sort) }.toString())

/**
 * Null values in patch are written as JSON null rather than dropped, and a user_id key in patch
 * would overwrite the userId put first.
 */
internal suspend fun saveHorseProfileErr(store: FarmStore, userId: Int, patch: Map<String, String?>): String? =
    store.postErr("/v1/horse/profile", buildJsonObject { put("user_id", userId); for ((k, v) in patch) put(k, v) }.toString())
/**
 * The clientId is sent with every stock event alongside kind_id, event and qty.
 */
internal suspend fun stockEventOnce(store: FarmStore, kindId: Int, event: String, qty: Double, clientId: String): String? =
    store.postErr("/v1/stock/event", buildJsonObject { put("kind_id", kindId); put("event", event); put("qty", qty); put("client_id", clientId) }.toString())
/**
 * This is a fixed wrapper that passes event "purchase" and sends units as qty.
 */
internal suspend fun stockPurchaseOnce(store: FarmStore, kindId: Int, units: Double, clientId: String): String? =
    stockEventOnce(store, kindId, "purchase", units, clientId)
internal suspend fun barcodeForgetNow(store: FarmStore, code: String): String? =
    store.postErr("/v1/stock/barcode", buildJsonObject { put("code", code); put("forget", true) }.toString())
/**
 * Archiving sends only {"delete": id} to the same path that stockKindSlotsNow posts a full row to.
 */
internal suspend fun stockKindArchiveNow(store: FarmStore, id: Int): String? =
    store.postErr("/v1/stock/kind", buildJsonObject { put("delete", id) }.toString())
/**
 * The whole row is resent with only slots replaced, so every other field keeps the row's current
 * value.
 */
internal suspend fun stockKindSlotsNow(store: FarmStore, row: StockKindRow, slots: Int): String? =
    store.postErr(
        "/v1/stock/kind",
        buildJsonObject {
            put("id", row.id); put("name", row.name); put("kind", row.kind); put("shape", row.shape)
            put("unit_kg", row.unit_kg); put("slots", slots)
            // feed_item_id is left out when null, while mix_pct and price_per_unit below are sent
            // as JSON null.
            row.feed_item_id?.let { put("feed_item_id", it) }
            put("kg_per_feed_unit", row.kg_per_feed_unit); put("sort", row.sort)
            // Tomme felt sendes som eksplisitt null.
            if (row.mix_pct != null) put("mix_pct", row.mix_pct) else put("mix_pct", JsonNull)
            if (row.price_per_unit != null) put("price_per_unit", row.price_per_unit) else put("price_per_unit", JsonNull)
        }.toString(),
    )
internal suspend fun flisExtraOnce(store: FarmStore, horseId: Int, qty: Int, clientId: String): String? =
    store.postErr("/v1/flis/extra", buildJsonObject { put("horse_id", horseId); put("qty", qty); put("client_id", clientId) }.toString())
internal fun FarmStore.undoMarkAllAfter(prevState: FarmState?, ids: List<Int>, meal: Meal, day: String) {
    // An empty id list returns at once and launches nothing.
    if (ids.isEmpty()) return
    viewModelScope.launch {
        // Venter (maks 12 s) til state eller lastError endrer seg fra det
        // markerte utgangspunktet, og angrer deretter markeringen.
        val initialLastError = lastError
        // After 12 000 ms the timeout returns null and the wait ends. undoMarkAll below runs on
        // either path.
        withTimeoutOrNull(12_000) {
            // state is compared by reference and lastError by equality. If state already differs
            // from prevState, the first emission matches and the wait ends at once.
            snapshotFlow { state to lastError }.first { (st, err) ->
                st !== prevState || err != initialLastError
            }
        }
        undoMarkAll(ids, meal, day)
    }
}

fun FarmStore.isOwnerRowLocked(id: Int): Boolean {
    // With no state, farm or owner_id there is nothing to lock, so the result is false.
    val ownerId = state?.farm?.owner_id ?: return false
    if (id != ownerId) return false
    // With owner_id 7, a call for id 7 gives true when me.id is 3 or me is null, and false when
    // me.id is 7. Any other id gives false at the line above.
    return me?.id != ownerId
}

fun FarmInfo.endsAtDate(): String? =
    ends_at?.let {
        // ends_at is turned to a Long and read as epoch milliseconds. It is formatted as day and
        // full month name with no year, using NB and the OSLO time zone.
        SimpleDateFormat("d. MMMM", NB).apply { timeZone = OSLO }.format(Date(it.toLong()))
    }

// Avbestilt-men-betalt-perioden = aktiv sub MED sluttdato.
fun FarmInfo.isCancelledPaid(): Boolean =
    sub_status == "active" && ends_at != null

fun FarmStore.isFarmOwner(): Boolean =
    state?.farm?.owner_id?.let { me?.id == it } ?: true
