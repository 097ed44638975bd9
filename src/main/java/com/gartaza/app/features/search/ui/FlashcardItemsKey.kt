/*
 * Index-based key for the flashcard section, built from a per-item key function and a fixed list.
 */
package com.gartaza.app.features.search.ui

class FlashcardItemsKey(
  private val key: (item: Any) -> Any,
  private val items: List<Any>,
) : Function1<Int, Any> {
  /**
   * Looks up by position, so index 2 yields key(items[2]). Any out-of-range index throws.
   */
  override operator fun invoke(index: Int): Any = key(items[index])
}
