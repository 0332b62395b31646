package no.dranefen.stallen.ui

/** Sorterer nøkler etter andel, største først; manglende andel regnes som 0. */
class UsageSharesComparator<T>(private val shares: Map<String, Double>) : Comparator<String> { override fun compare(a: String, b: String): Int = compareValues(shares[b] ?: 0.0, shares[a] ?: 0.0) }
