/*
 * Holds seconds and metres for one gait; kmh gives average speed, e.g. 100 m in 20 s is 18 km/h,
 * or 0 when sec is 0.
 */
package no.dranefen.stallen.ui

data class GaitStat(val sec: Double = 0.0, val m: Double = 0.0) {
    /** Snittfart i km/t. */
    val kmh: Double get() = if (sec > 0.0) (m / sec) * 3.6 else 0.0
}
