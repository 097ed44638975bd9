/*
 * Index-based key for note and exam sections that maps each position to its item's key.
 */
package com.gartaza.app.features.search.ui

class NoteOrExamItemsKey(
  private val key: (item: Any) -> Any,
  private val items: List<Any>,
) : Function1<Int, Any> {
  /**
   * Items are non-null, so key never receives null. A bad index throws from items[index].
   */
  override operator fun invoke(index: Int): Any = key(items[index])
}
