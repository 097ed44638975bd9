/*
 * Turns a per-item content-type function into an index-based one by reading each item from a fixed
 * list.
 */
package com.gartaza.app.features.search.ui

class ChapterOrMistakeItemsContentType(
  private val contentType: (item: Any) -> Any?,
  private val items: List<Any>,
) : Function1<Int, Any?> {
  /**
   * The index must be in range, or items[index] throws. A null from contentType is passed through
   * unchanged.
   */
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}
