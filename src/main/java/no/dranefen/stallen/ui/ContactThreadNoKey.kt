/*
 * Key or content-type function that returns null for every item.
 */
package no.dranefen.stallen.ui

object ContactThreadNoKey : (Any?) -> Nothing? {
  override fun invoke(index: Any?): Nothing? = null
}
