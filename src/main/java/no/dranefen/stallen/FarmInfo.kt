/*
 * Holds one farm's settings as a serializable record, where most on/off switches arrive as 0/1
 * integers and nullable fields cover values that may be absent. Computed properties turn those
 * integers into booleans, supply fallbacks for blank text, and derive values such as a logo
 * address, a fractional hour and a clamped percentage, so callers read those rather than the raw
 * fields.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Every constructor parameter has a default, so kotlinx.serialization fills any field missing from
 * the input with that value instead of failing.
 */
@Serializable
data class FarmInfo(
    val id: Int = 0,
    val name: String = "",
    val place: String = "",
    val lat: Double? = null,
    val lon: Double? = null,
    val address: String? = null,
    val accent: String = "",
    val rota_pool: String = "alle",
    val release_enabled: Int = 0,
    val release_time: String = "08:00",
    val sub_status: String = "trial",
    val sub_tier: String? = null,
    val billing_source: String? = null,
    val billing_is_me: Int? = null,
    val is_demo: Int = 0,
    val trial_ends: Double? = null,
    val trial_days_left: Int? = null,
    val card: Int? = null,
    val card_cancelled: Int? = null,
    val ends_at: Double? = null,
    val owner_id: Int? = null,
    val setup_hidden: Int = 0,
    val ledger_enabled: Int = 0,
    val biosecurity: Int = 0,
    val biosecurity_note: String = "",
    val biosecurity_since: Double? = null,
    val logo_key: String = "",
    val map_enabled: Int = 0,
    val map_style: String = "",
    val warn_frost: Int = 1,
    val warn_wind: Int = 1,
    val warn_rain: Int = 1,
    val warn_heat: Int = 1,
    val hay_on: Int = 0,
    val hay_note: String = "",
    val hay_time: String = "",
    val hay_from: String = "14.00",
    val hay_kg: Double = 1.0,
    val muck_on: Int = 0,
    val muck_weekend: Int = 0,
    val flis_on: Int = 0,
    val flis_included: Int = 3,
    val flis_price: Int = 55,
    val flis_capacity: Int = 0,
    val flis_level: Int = 100,
    val flis_level_at: Double = 0.0,
    val flis_delivered: String = "",
    val flis_supplier: String = "",
    val flis_estimate: Int? = null,
    val house_rules: String = "",
    val barn_name: String = "Låven",
    // module switches (admin: Moduler)
    val weekend_on: Int = 1,
    val help_on: Int = 1,
    val chat_mode: String = "full",
    val carer_on: Int = 0,
    val riding_school: Int = 0,
) {
    // Each flag here is true only for exactly 1; 0, 2 or any other number reads as off.
    val weekendOn get() = weekend_on == 1
    val helpOn get() = help_on == 1
    val isRidingSchool get() = riding_school == 1
    // A null card or card_cancelled is treated as 0, so an absent value reads as false.
    val hasCard get() = (card ?: 0) == 1
    val cardCancelled get() = (card_cancelled ?: 0) == 1
    val hasLogo get() = logo_key.isNotEmpty()
    val hasMap get() = map_enabled == 1
    val hasHay get() = hay_on == 1
    val hasMuck get() = muck_on == 1
    val hasFlis get() = flis_on == 1
    val muckWeekend get() = muck_weekend == 1
    // Returns null for an empty key, matching hasLogo; otherwise the key is placed in the query
    // string as-is, so a key of only spaces still yields an address.
    val logoUrl: String? get() = if (logo_key.isEmpty()) null else "https://api.example/v1/logo?k=$logo_key"
    /** The barn's name, falling back to "Låven" when blank. */
    val barnName: String get() = barn_name.trim().ifEmpty { "Låven" }
    /** The barn's name with a lowercase first letter, for mid-sentence use. */
    val barnLower: String get() = barnName.replaceFirstChar { it.lowercase() }
    /** hay_from ("HH.MM" or "HH:MM") as fractional hours; 14.0 when it doesn't parse. */
    val hayFromHour: Double get() = hay_from.replace(':', '.').split(".").mapNotNull { it.toIntOrNull() }
        .let { if (it.size == 2) it[0] + it[1] / 60.0 else 14.0 }
    /** Flis fullness, 0-100, preferring the estimate over the last recorded level. */
    val flisPct get() = (flis_estimate ?: flis_level).coerceIn(0, 100)
    /** The house rules, trimmed. */
    val stallRules get() = house_rules.trim()
}
