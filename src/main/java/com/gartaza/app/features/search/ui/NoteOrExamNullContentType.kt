/*
 * Content-type function for note and exam sections that gives every item null.
 */
package com.gartaza.app.features.search.ui

object NoteOrExamNullContentType : Function1<Any?, Nothing?> {
  /**
   * Always null: the Nothing? return type permits no other value.
   */
  override operator fun invoke(item: Any?): Nothing? = null
}
