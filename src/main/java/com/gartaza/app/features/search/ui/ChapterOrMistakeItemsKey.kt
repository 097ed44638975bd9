/*
 * Turns a per-item key function into an index-based key over a fixed list.
 */
package com.gartaza.app.features.search.ui

class ChapterOrMistakeItemsKey(
  private val key: (item: Any) -> Any,
  private val items: List<Any>,
) : Function1<Int, Any> {
  /**
   * The index must lie in 0 until items.size, or items[index] throws before key runs.
   */
  override operator fun invoke(index: Int): Any = key(items[index])
}
