/*
 * Turns a list index into a content type by applying contentType to items[index].
 */
package no.dranefen.stallen.ui

class ChatScreenItemsContentType(
    private val contentType: (Any?) -> Any?,
    @JvmField val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType.invoke(items[p1])
}
