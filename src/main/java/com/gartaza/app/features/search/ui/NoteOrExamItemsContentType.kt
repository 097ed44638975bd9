/*
 * Turns a per-item content-type function into an index-based one for note and exam sections.
 */
package com.gartaza.app.features.search.ui

class NoteOrExamItemsContentType(
  private val contentType: (item: Any) -> Any?,
  private val items: List<Any>,
) : Function1<Int, Any?> {
  /**
   * A null result is passed back as is. The index must be within items' bounds.
   */
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}
