package no.dranefen.stallen

/**
 * The text for a number that is shut for a while: "locked" after too many wrong passwords or
 * codes, or "http_429" when codes are asked for too often. [seconds] is the server's wait, if it
 * gave one.
 */
fun tooManyText(code: String?, seconds: Int?): String {
    val wait = when {
        seconds == null || seconds <= 0 -> null
        seconds < 60 -> "$seconds sekunder"
        // Whole minutes, rounded up, so the wait is never shown shorter than it is.
        else -> ((seconds + 59) / 60).let { if (it == 1) "ett minutt" else "$it minutter" }
    }
    val head = if (code == "locked") "For mange feil forsøk." else "For mange forsøk på kort tid."
    return if (wait == null) "$head Vent litt og prøv igjen." else "$head Prøv igjen om $wait."
}

/** The text for a wrong SMS code, with the tries left when the server told them. */
fun badCodeText(attemptsLeft: Int?): String = when (attemptsLeft) {
    null -> "Feil kode. Sjekk SMS-en og prøv igjen."
    0 -> "Feil kode. Be om en ny kode."
    1 -> "Feil kode. Du har ett forsøk igjen."
    else -> "Feil kode. Du har $attemptsLeft forsøk igjen."
}
