package viewmodel.creation

import androidx.lifecycle.viewmodel.CreationExtras.Key

/**
 * Implementation of [CreationExtras] backed by a copy of the given extras.
 *
 * @param initialExtras extras to copy into this instance of `MutableCreationExtras`
 */
class MutableCreationExtras(initialExtras: CreationExtras) : CreationExtras() {
    /**
     * The entries are copied, so later changes to this map do not reach initialExtras.
     */
    init {
        extras.putAll(initialExtras.extras)
    }

    /**
     * A value whose runtime type does not match T comes back as null instead of throwing.
     */
    override fun <T : Any> get(key: Key<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return extras[key] as? T
    }
}
