/*
 * Maps a list index to the content type of the item there.
 */
package no.dranefen.stallen.ui

class ContactThreadContentTypeFunction(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}
