package no.dranefen.stallen

val JOURNAL_KINDS = listOf(
    "smed" to "Smed", "veterinaer" to "Veterinær", "vaksine" to "Vaksine",
    "ormekur" to "Ormekur", "annet" to "Annet",
)

// --- pure helpers ----------------------------------------------------------
fun FarmState.planLines(uid: Int, meal: String): List<String> {
    val feed = feedItems.associateBy { it.id }
    // Plan rows whose item id is not among feedItems are dropped by mapNotNull.
    return planItems.filter { it.user_id == uid && it.meal == meal }
        .mapNotNull { r -> feed[r.item_id]?.let { it.sort to it.line(r.amount) } }
        .sortedBy { it.first }.map { it.second }
}

// Bucket: recipe rows plus custom rows, either per meal (bucketMeals + bucketMealCustom)
// or one set for all meals (bucketRecipes + bucketCustom).

// the user has per-meal bucket amounts
fun FarmState.bucketPerMeal(uid: Int) = bucketMeals.any { it.user_id == uid } || bucketMealCustom.any { it.user_id == uid }

/**
 * Meals are kept only where a toggle item has a positive amount, returned in meal sort order.
 */
fun FarmState.bucketMealsInPlan(uid: Int): List<Meal> {
    val toggles = feedItems.filter { it.isToggle }.map { it.id }.toSet()
    val used = planItems.filter { it.user_id == uid && it.item_id in toggles && it.amount > 0 }.map { it.meal }.toSet()
    return meals.sortedBy { it.sort }.filter { it.key in used }
}

fun bucketAmountLabel(amount: Double, unit: String): String {
    // Whole amounts print without decimals (3.0 gives "3"); others get one decimal with the
    // Norwegian comma, so 2.25 gives "2,3".
    val token = if (amount % 1 == 0.0) amount.toInt().toString() else "%.1f".format(java.util.Locale("nb", "NO"), amount)
    val u = unit.trim()
    return if (u.isEmpty()) token else "$token $u"
}

// sort key plus (name, amount), with the lowercased name taken out of the item's line
private fun bucketLinesItem(items: Map<Int, FeedItem>, itemId: Int, amount: Double): Pair<Int, Pair<String, String>>? {
    val it = items[itemId] ?: return null
    // Removing " name" in lowercase leaves only the amount part of the line, e.g. "2 kg høy" with
    // name "Høy" becomes "2 kg"; if line uses another casing the text stays whole.
    return it.sort to (it.name to it.line(amount).replace(" " + it.name.lowercase(NB), ""))
}

fun FarmState.bucketLines(uid: Int, meal: String? = null): List<Pair<String, String>> {
    val items = feedItems.associateBy { it.id }
    // one meal with its own amounts → that meal's numbers; otherwise the all-meal lists
    if (meal != null && bucketPerMeal(uid)) {
        val recipe = bucketMeals.filter { it.user_id == uid && it.meal == meal }
            .mapNotNull { bucketLinesItem(items, it.item_id, it.amount) }.sortedBy { it.first }.map { it.second }
        val custom = bucketMealCustom.filter { it.user_id == uid && it.meal == meal }
            .sortedBy { it.sort }.map { it.name to it.amountText }
        return recipe + custom
    }
    val recipe = bucketRecipes.filter { it.user_id == uid }
        .mapNotNull { bucketLinesItem(items, it.item_id, it.amount) }.sortedBy { it.first }.map { it.second }
    val custom = bucketCustom.filter { it.user_id == uid }
        .sortedBy { it.sort }.map { it.name to it.amountText }
    return recipe + custom
}

fun FarmState.bucketSentences(uid: Int, meal: String? = null): List<String> {
    val items = feedItems.associateBy { it.id }
    if (meal != null && bucketPerMeal(uid)) {
        val recipe = bucketMeals.filter { it.user_id == uid && it.meal == meal }
            .mapNotNull { r -> items[r.item_id]?.let { it.sort to it.line(r.amount) } }.sortedBy { it.first }.map { it.second }
        val custom = bucketMealCustom.filter { it.user_id == uid && it.meal == meal }
            .sortedBy { it.sort }.map { "${it.amountText} ${it.name}" }
        return recipe + custom
    }
    val recipe = bucketRecipes.filter { it.user_id == uid }
        .mapNotNull { r -> items[r.item_id]?.let { it.sort to it.line(r.amount) } }.sortedBy { it.first }.map { it.second }
    val custom = bucketCustom.filter { it.user_id == uid }
        .sortedBy { it.sort }.map { it.line }
    return recipe + custom
}

// --- care helpers ----------------------------------------------------------
// the items named in a care entry; with a weekday given, items whose 7-letter mask
// has no '1' on that day are left out
fun careChips(entry: String?, items: List<CareItem>, weekday: Int? = null): List<CareItem> {
    val byId = items.associateBy { it.id }
    return entry.orEmpty().split(",").mapNotNull { tok ->
        val parts = tok.trim().split(":")
        // ids are saved raw (encodeCare), so anything non-numeric fails to match and is skipped
        val id = parts[0].toIntOrNull()
        val item = byId[id ?: return@mapNotNull null] ?: return@mapNotNull null
        // A mask of the wrong length, a missing mask or an out-of-range weekday keeps the item, so
        // malformed entries show on every day rather than vanishing.
        if (weekday != null && parts.size >= 2 && parts[1].length == 7 && weekday in 0..6 && parts[1][weekday] != '1') null else item
    }
}

// "id:daymask", with the mask omitted when the item runs every day
fun encodeCare(chips: List<CareItem>, masks: Map<Int, String> = emptyMap()): String =
    chips.joinToString(",") { c -> encodeCareEntry(masks, c) }

fun encodeCareEntry(masks: Map<Int, String>, c: CareItem): String {
        val mask = masks[c.id] ?: CARE_EVERY_DAY
        // Every-day items are written as the bare id, which careMask reads back as CARE_EVERY_DAY,
        // so both forms round-trip to the same mask.
        return if (mask == CARE_EVERY_DAY) "${c.id}" else "${c.id}:$mask"
    }

// --- days: 7-letter weekday mask, Monday first -----------------------------
const val CARE_EVERY_DAY = "1111111"
val careWeekdayLetters = listOf("M", "T", "O", "T", "F", "L", "S")

// weekday index 0=Mon..6=Sun for a "yyyy-MM-dd" day, read in the OSLO time zone
fun careWeekdayIndex(day: String): Int? {
    val date = runCatching {
        val f = java.text.SimpleDateFormat("yyyy-MM-dd", NB)
        f.timeZone = OSLO
        f.parse(day)
    }.getOrNull() ?: return null
    val c = java.util.Calendar.getInstance(OSLO, NB)
    c.time = date
    // DAY_OF_WEEK runs Sunday=1..Saturday=7, so adding 5 mod 7 moves Monday to 0 and Sunday to 6;
    // e.g. Monday 2 gives 7 % 7 = 0, Sunday 1 gives 6.
    return (c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7
}

// the day mask stored for an item id; every day when the entry has none or it isn't 7 letters
fun careMask(entry: String?, id: Int): String {
    entry.orEmpty().split(",").forEach { tok ->
        val parts = tok.trim().split(":")
        // Only the first token with a matching id counts; a duplicate id later in the entry is
        // never read.
        if (parts[0].toIntOrNull() == id) return if (parts.size == 2 && parts[1].length == 7) parts[1] else CARE_EVERY_DAY
    }
    return CARE_EVERY_DAY
}

fun careMaskLabel(m: String): String {
    // A mask of the wrong length is treated as every day, matching careMask.
    if (m.length != 7 || m == CARE_EVERY_DAY) return "Hver dag"
    val on = (0..6).filter { m[it] == '1' }
    if (on.isEmpty()) return "Aldri"
    if (on == listOf(5, 6)) return "Helg"
    // Only exactly Monday to Friday counts as weekdays; any other set is listed by day name.
    if (on == (0..4).toList()) return "Ukedager"
    return on.joinToString(", ") { listOf("Man", "Tir", "Ons", "Tor", "Fre", "Lør", "Søn")[it] }
}

// --- trial helpers ---------------------------------------------------------
fun FarmInfo.trialDaysLeft(): Int? =
    trial_days_left?.let { maxOf(0, it) }
        ?: trial_ends?.let { maxOf(0, kotlin.math.ceil(((it / 1000) - System.currentTimeMillis() / 1000.0) / 86400).toInt()) }

fun FarmInfo.trialEndDate(): String? =
    trial_ends?.let {
        val f = java.text.SimpleDateFormat("d. MMMM", NB)
        f.timeZone = OSLO
        f.format(java.util.Date(it.toLong()))
    }

fun trialDayPhrase(days: Int): String = when {
    days <= 0 -> "siste dag"
    days == 1 -> "1 dag igjen"
    else -> "$days dager igjen"
}

/**
 * Unlike bucketAmountLabel this formats in the default locale and then swaps '.' for ','; a locale
 * that already writes ',' passes through unchanged.
 */
fun trimmed(a: Double) = (if (a % 1.0 == 0.0) "%.0f".format(a) else "%.1f".format(a)).replace(".", ",")
