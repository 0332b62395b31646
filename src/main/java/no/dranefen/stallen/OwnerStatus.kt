package no.dranefen.stallen

import kotlinx.serialization.Serializable

/**
 * Owner subscription status.
 *
 * Feltnavnene er de samme som i JSON (snake_case).
 *
 * Access-verdier:
 *   - trial
 *   - grace
 *   - paid
 *   - stable  → gratis i stallen
 *   - locked  → ingen tilgang (standard)
 */
@Serializable
data class OwnerStatus(
    val access: String = "locked",
    val until: Double? = null,
    val days_left: Int? = null,
    val source: String? = null,
    val in_stable: Boolean? = null,
    val price: OwnerPrice? = null,
) {
    /**
     * Exact, case-sensitive matches; an unknown access value makes every flag false.
     */
    val isFreeInStable get() = access == "stable"
    val isTrial get() = access == "trial"
    val isGrace get() = access == "grace"
    val isPaid get() = access == "paid"
    val isLocked get() = access == "locked"
    /**
     * Falls back to the OwnerPrice defaults when price is null.
     */
    val monthly get() = price?.mnd ?: 39
    val yearly get() = price?.aar ?: 349
}
