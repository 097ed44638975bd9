/*
 * Content-type function used for chapter and mistake sections, giving every item one shared type.
 */
package com.gartaza.app.features.search.ui

/**
 * Ignores its argument and always returns null, for any input including null.
 */
object ChapterOrMistakeNullContentType : Function1<Any?, Nothing?> {
  override operator fun invoke(item: Any?): Nothing? = null
}
