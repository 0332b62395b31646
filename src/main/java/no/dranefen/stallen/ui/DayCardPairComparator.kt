package no.dranefen.stallen.ui

// Orders pairs by their second value.
class DayCardPairComparator : Comparator<Pair<*, Double?>> {
  /**
   * compareValues puts null before any number, so pairs without a value sort first.
   */
  override fun compare(o1: Pair<*, Double?>, o2: Pair<*, Double?>) = compareValues(o1.second, o2.second)
}
