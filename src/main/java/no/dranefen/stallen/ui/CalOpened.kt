package no.dranefen.stallen.ui

import no.dranefen.stallen.FarmEvent
import no.dranefen.stallen.Meal

/** En åpnet kalender-celle: et måltidsbytte, en gårdshendelse eller en helg. */
sealed class CalOpened {
    data class Swap(val day: String, val meal: Meal, val name: String) : CalOpened()
    data class Event(val event: FarmEvent) : CalOpened()
    /**
     * A weekend cell is keyed by its Friday date alone, not by each of its days.
     */
    data class Weekend(val friday: String, val name: String) : CalOpened()
}
