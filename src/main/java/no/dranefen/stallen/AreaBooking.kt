package no.dranefen.stallen

/**
 * How an area is booked for the rest of today, derived from the busy spans.
 * [now] is true when a booking has already begun.
 */
data class AreaBooking(val now: Boolean, val text: String) {
    companion object {
        fun today(spans: List<BusySpan>, area: String, day: String, clock: String): AreaBooking? {
            // Times are compared as strings, so from, to and clock must share one fixed-width
            // format. Spans already over are dropped.
            val ts = spans.filter { it.area == area && it.day == day && it.to > clock }.sortedBy { it.from }
            val current = ts.firstOrNull() ?: return null
            // The earliest remaining span has begun, so the area is busy now and only the next
            // span is named.
            if (current.from <= clock) {
                val after = ts.getOrNull(1)?.let { " · så ${it.label}" }.orEmpty()
                return AreaBooking(true, "Opptatt nå — booket til ${current.to.replace(":", ".")}$after")
            }
            val shown = ts.take(2).joinToString(" og ") { it.label }
            // Example: four spans left show the first two labels and then " og 2 til".
            val rest = if (ts.size > 2) " og ${ts.size - 2} til" else ""
            return AreaBooking(false, "Booket i dag $shown$rest")
        }
    }
}
