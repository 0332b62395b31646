/*
 * Orders booking events ascending by start, with compareValues placing nulls first.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.BookingEvent

class DayCardEventComparator : Comparator<BookingEvent> {
  override fun compare(o1: BookingEvent, o2: BookingEvent) = compareValues(o1.start, o2.start)
}
