/*
 * Holds one farm user and their horse as a serializable record, where almost every field is
 * nullable or defaulted so that partial payloads still decode. Getters turn integer flags into
 * booleans and build image links only when both a key and a matching flag are present. They also
 * pull a rider ID out of a free-text Equipe field. missingRegistration reports which parts of the
 * horse's registration are still empty.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class FarmUser(
    val id: Int,
    val name: String,
    val horse_name: String = "",
    val external: Int = 0,
    val joined: Int? = null,
    val photo_b64: String? = null,
    val full_name: String? = null, val sex: String? = null, val passport_no: String? = null,
    val bucket_note: String? = null, val is_admin: Int? = null, val away: Int? = null,
    val hay_skip: Int? = null, val muck_self: Int? = null, val floor: String? = null,
    val manage_all: Int? = null,
    val needs_phone: Int? = null, val login_phone_pretty: String? = null,
    val phone: String? = null, val managed_by: Int? = null, val home_paddock: String? = null,
    val care_chips: String? = null, val care_note: String? = null,
    // Varslingsvalg (1 = på).
    val notif_chat: Int? = null, val notif_react: Int? = null,
    val notif_feed: Int? = null, val notif_inout: Int? = null, val notif_hay: Int? = null,
    val notif_post: Int? = null,
    val notif_slodd: Int? = null, val notif_duty: Int? = null,
    val notif_weather: Int? = null, val notif_release: Int? = null,
    val notif_brief: Int? = null,
    val notif_booking: Int? = null,
    val has_pin: Int? = null, val has_tag: Int? = null,
    val quiet_from: String? = null, val quiet_to: String? = null, val quiet_alarms: Int? = null,
    val section: String? = null, val box: String? = null, val role: String? = null,
    val in_rota: Int? = null, val in_pool: Int? = null, val has_photo: Int? = null,
    // Hestens helseinfo.
    val vet_name: String? = null, val vet_phone: String? = null,
    val insurance_co: String? = null, val insurance_no: String? = null, val chip_no: String? = null,
    // Opplastingsnøkler; bildet vises bare når tilhørende has_*-flagg er 1.
    val avatar_key: String? = null, val cover_key: String? = null, val has_cover: Int? = null,
    val horse_photo_key: String? = null, val has_horse_photo: Int? = null,
    // Fritekst-hestefakta: rase/fødeår/farge/skulderhøyde.
    val breed: String? = null, val born: String? = null, val coat: String? = null,
    val height_cm: String? = null,
    val email: String? = null,
    val address: String? = null,
    val equipe_id: String? = null,
    // A horse the stable owns itself (added from the carer board); 1 marks it.
    val farm_horse: Int = 0,
) {
    // Only the value 1 counts as true, and the same holds for the flag getters at the end of the
    // class.
    val isFarmHorse get() = farm_horse == 1
    // Returns null when the key is null or empty, or when has_horse_photo is anything other than
    // 1. For example, key "abc" with the flag set to 1 yields the URL ending in "?k=abc".
    val horsePhotoUrl: String?
        get() = if (horse_photo_key.isNullOrEmpty()) null
                else if (has_horse_photo == 1)
                    "https://api.horseyard.example/v1/horsephoto?k=$horse_photo_key"
                else null

    // The avatar is gated by has_photo, since the class has no has_avatar field.
    val avatarUrl: String?
        get() = if (avatar_key.isNullOrEmpty()) null
                else if (has_photo == 1) "https://api.horseyard.example/v1/avatar?k=$avatar_key"
                else null

    val coverUrl: String?
        get() = if (cover_key.isNullOrEmpty()) null
                else if (has_cover == 1) "https://api.horseyard.example/v1/cover?k=$cover_key"
                else null

    // is_admin ELLER manage_all.
    val canManageAll get() = is_admin == 1 || manage_all == 1

    /** Hvilke registreringsfelt som mangler for hesten (navn, kjønn, født, bilde). */
    fun missingRegistration(): List<String> {
        val m = mutableListOf<String>()
        // isBlank treats a whitespace-only name as missing, while the sex and born checks below
        // accept " " as present.
        if (horse_name.isBlank()) m.add("navn")
        if (sex.isNullOrEmpty()) m.add("kjønn")
        if (born.isNullOrEmpty()) m.add("født")
        // A null has_horse_photo is treated the same as 0, so the photo is reported missing.
        if ((has_horse_photo ?: 0) == 0) m.add("bilde")
        return m
    }

    // Rytter-ID fra en Equipe-lenke (riders/{tall}), eller feltet selv hvis det bare er sifre.
    val equipeRiderId: String?
        get() {
            // A null or whitespace-only field makes the getter itself return null through the
            // ifEmpty lambda.
            val raw = (equipe_id ?: "").trim().ifEmpty { return null }
            // This takes the first "riders/<digits>" anywhere in the text, so ".../riders/12345?x"
            // yields "12345".
            val tall = Regex("riders/(\\d+)").find(raw)
            if (tall != null) return tall.groupValues[1]
            val rentTall = raw.filter { it.isDigit() }
            // The value is kept only if every character is a digit: "12345" passes, but "12a45"
            // filters to "1245", whose length of 4 differs from 5, so the result is null.
            return rentTall.ifEmpty { null }?.takeIf { it.length == raw.length }
        }

    // This is null whenever no rider ID could be extracted.
    val equipeUrl: String?
        get() = equipeRiderId?.let { "https://online.equipe.com/riders/$it" }

    val mucksSelf get() = muck_self == 1
    val skipsHay get() = hay_skip == 1
    val isAway get() = away == 1
}
