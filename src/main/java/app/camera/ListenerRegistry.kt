/*
 * Plays two roles over shared fields. Built with a subscriber, it is an observable source: lock
 * guards a map from each observer to its DateFieldClickHandler, a copy-on-write set holds those
 * same handlers, and holder is an AtomicReference passed to every handler. Adding an observer that
 * is already present deactivates and replaces its old handler. Built with a node chain, the same
 * fields instead hold two ElementVectors and an offset that areItemsSame uses to compare entries
 * by index.
 */
package app.camera

import collection.ElementVector
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import modifier.ModifierElement
import modifier.ModifierNode
import node.ModifierNodeChain

/**
 * Holds a state and notifies observers registered with their executors.
 *
 * The second constructor reuses the same fields to compare the elements of two vectors by index.
 */
@Suppress("UNCHECKED_CAST")
class ListenerRegistry : ObservableSource {
    @JvmField
    var lock: Any

    @JvmField
    var version: Int

    @JvmField
    var enabled: Boolean

    @JvmField
    var listenersByKey: Any

    @JvmField
    val listeners: Any

    @JvmField
    var holder: Any

    constructor(subscriber: Any?) {
        lock = Any()
        version = 0
        enabled = false
        // The map lets addListener and removeListener find an observer's current handler.
        listenersByKey = HashMap<StateObserver, DateFieldClickHandler>()
        // Copy-on-write lets the set be read without holding lock.
        listeners = CopyOnWriteArraySet<DateFieldClickHandler>()
        holder = AtomicReference<Any?>(subscriber)
    }

    constructor(
        chain: ModifierNodeChain,
        node: ModifierNode,
        offset: Int,
        before: ElementVector,
        after: ElementVector,
        shouldAttach: Boolean,
    ) {
        // In this role listeners holds the chain, lock the node, version the offset, holder the
        // old vector, listenersByKey the new vector and enabled the attach flag.
        listeners = chain
        lock = node
        version = offset
        holder = before
        listenersByKey = after
        enabled = shouldAttach
    }

    // Elements match when they are equal or of the same class.
    fun areItemsSame(oldIndex: Int, newIndex: Int): Boolean {
        val before = holder as ElementVector
        val offset = version
        // The same offset shifts both indices; with offset 2, oldIndex 0 reads before.content[2].
        val prev = before.content[oldIndex + offset] as ModifierElement
        val next = (listenersByKey as ElementVector).content[offset + newIndex] as ModifierElement
        // Elements of the same class count as the same even when their values differ.
        return prev == next || prev.javaClass == next.javaClass
    }

    override fun addListener(executor: Executor, observer: StateObserver) {
        val listener = synchronized<DateFieldClickHandler>(lock) {
            val existing = (listenersByKey as HashMap<StateObserver, DateFieldClickHandler>).remove(observer)
            existing?.let {
                // The replaced handler's active flag is cleared and it leaves the set before the
                // new one is added.
                it.active.set(false)
                (listeners as CopyOnWriteArraySet<DateFieldClickHandler>).remove(it)
            }
            val newListener = DateFieldClickHandler(holder as AtomicReference<Any?>, executor, observer)
            (listenersByKey as HashMap<StateObserver, DateFieldClickHandler>).put(observer, newListener)
            (listeners as CopyOnWriteArraySet<DateFieldClickHandler>).add(newListener)
            newListener
        }
        // The first update, with argument 0, runs after the lock has been released.
        listener.update(0)
    }

    override fun removeListener(observer: StateObserver) {
        synchronized(lock) {
            (listenersByKey as HashMap<StateObserver, DateFieldClickHandler>).remove(observer)?.let {
                it.active.set(false)
                (listeners as CopyOnWriteArraySet<DateFieldClickHandler>).remove(it)
            }
        }
    }
}
