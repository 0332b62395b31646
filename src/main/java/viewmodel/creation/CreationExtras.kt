package viewmodel.creation

import androidx.lifecycle.viewmodel.CreationExtras.Key

/**
 * A generic key/value collection of extras.
 */
abstract class CreationExtras internal constructor() {

    /**
     * Insertion order is kept, so two instances with the same pairs still compare equal because
     * LinkedHashMap equality ignores order.
     */
    @JvmField
    val extras: LinkedHashMap<Key<*>, Any> = LinkedHashMap()

    /**
     * Returns the value stored for the given [key].
     *
     * @param key The unique [Key] to resolve a value against.
     * @return The [T] value tied to the given [key], or `null` if none is present.
     */
    abstract operator fun <T : Any> get(key: Key<T>): T?

    final override fun equals(other: Any?): Boolean {
        if (other !is CreationExtras) {
            return false
        }
        // Equality depends only on the stored map, so extras of different subclasses with equal
        // pairs are equal.
        return extras == other.extras
    }

    final override fun hashCode(): Int = extras.hashCode()

    final override fun toString(): String =
        "CreationExtras(extras=$extras)"
}
