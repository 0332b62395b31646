/*
 * Keeps one ArrayList of untyped values that serves three uses: a flat run of header name/value
 * pairs, a buffer that spreads arrays, collections and iterators, or a set of DeviceQuirk objects
 * queried by class. The pair methods (addPair, removeIgnoreCase, toArray) rely on names sitting at
 * even indices and values at odd ones. The quirk methods cast every element to DeviceQuirk, so
 * they throw on an instance filled with strings.
 */
package app.camera

import http.HeaderBlock
import java.util.ArrayList

/**
 * Growable list of items. Depending on its use it holds spread arguments, alternating
 * header names and values, or [DeviceQuirk] instances.
 */
class ItemList {
    @JvmField
    val items: ArrayList<Any?>

    constructor(capacity: Int) {
        this.items = ArrayList(capacity)
    }

    constructor(list: List<*>) {
        this.items = ArrayList(list)
    }

    constructor() {
        // 20 is only the starting capacity; the list still grows past it.
        this.items = ArrayList(20)
    }

    fun add(value: Any?) {
        items.add(value)
    }

    fun addPair(name: String, value: String) {
        items.add(name)
        // Only the value is trimmed, and both entries are always added together, which keeps every
        // name at an even index.
        items.add(value.trim())
    }

    fun addAll(iterable: Any?) {
        when (iterable) {
            // A null source adds nothing, while any type not listed below throws.
            null -> Unit
            is Array<*> -> if (iterable.isNotEmpty()) {
                // Reserving room first lets the copy that follows fill the list without growing it
                // step by step.
                items.ensureCapacity(items.size + iterable.size)
                iterable.toCollection(items)
            }

            is Collection<*> -> items.addAll(iterable)
            is Iterable<*> -> iterable.toCollection(items)
            is Iterator<*> -> items.addAll(iterable.asSequence().toList())
            else -> throw UnsupportedOperationException(
                "Don't know how to spread ${iterable.javaClass}"
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun toArray(): HeaderBlock {
        // The cast is unchecked, so a non-String element only fails once the typed array is built.
        return HeaderBlock((items as List<String>).toTypedArray())
    }

    fun containsType(type: Class<*>): Boolean {
        // isAssignableFrom also matches subclasses, whereas findExactType below needs the exact
        // class.
        return items.any { type.isAssignableFrom((it as DeviceQuirk).javaClass) }
    }

    fun findExactType(type: Class<*>): DeviceQuirk? {
        return items.find { (it as DeviceQuirk).javaClass == type } as DeviceQuirk?
    }

    fun filterByType(type: Class<*>): ArrayList<DeviceQuirk> =
        items.map { it as DeviceQuirk }.filterTo(ArrayList()) { type.isAssignableFrom(it.javaClass) }

    // Removes every name/value pair whose name matches, ignoring case.
    fun removeIgnoreCase(key: String) {
        var i = 0
        while (i < items.size) {
            // Example: for [A,1,B,2] and key "b", i=2 matches and the pair is removed, giving
            // [A,1]. i then goes 0 and back to 2, and the loop ends. Stepping back rechecks the
            // pair that moved into slot i.
            if (key.equals(items[i] as String?, ignoreCase = true)) {
                items.removeAt(i)
                items.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }

    companion object {
        /**
         * Gives names such as "QuirkA | QuirkB", or an empty string for an empty list.
         */
        @JvmStatic
        fun joinSimpleNames(list: ItemList): String =
            list.items.map { (it as DeviceQuirk).javaClass.simpleName }.joinToString(" | ")
    }
}
