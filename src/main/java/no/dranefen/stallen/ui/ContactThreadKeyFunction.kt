/*
 * Maps a list index to the key of the item there.
 */
package no.dranefen.stallen.ui

class ContactThreadKeyFunction(
  private val key: (Any?) -> Any,
  private val items: List<Any?>,
) : (Int) -> Any {
  override operator fun invoke(index: Int): Any = key(items[index])
}
