/*
 * Orders busy spans ascending by from, with compareValues placing nulls first.
 */
package no.dranefen.stallen.ui

import no.dranefen.stallen.BusySpan

class DayCardBusyComparator : Comparator<BusySpan> {
  override fun compare(o1: BusySpan, o2: BusySpan) = compareValues(o1.from, o2.from)
}
