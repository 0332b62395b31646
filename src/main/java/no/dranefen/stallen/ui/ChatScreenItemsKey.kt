/*
 * Turns a list index into an item key by applying key to items[index].
 */
package no.dranefen.stallen.ui

class ChatScreenItemsKey(
    private val key: (Any?) -> Any,
    @JvmField val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key.invoke(items[p1])
}
