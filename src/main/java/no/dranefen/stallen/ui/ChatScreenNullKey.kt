package no.dranefen.stallen.ui

// Returns null for any list item.
object ChatScreenNullKey :
    (Any?) -> Nothing? {
    /**
     * A null key makes the list fall back to position-based keys.
     */
    override fun invoke(item: Any?): Nothing? = null
}
