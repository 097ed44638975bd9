/*
 * A closed set of outcomes: two name checks, success carrying the chapter, and an error carrying
 * its message, so a when over it needs no else branch.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Chapter

/** Outcome of adding a chapter; nothing was saved unless it is [Success]. */
sealed class ChapterActionResult {
    object EmptyName : ChapterActionResult()
    object DuplicateName : ChapterActionResult()
    data class Success(val chapter: Chapter) : ChapterActionResult()
    data class Error(val message: String) : ChapterActionResult()
}
