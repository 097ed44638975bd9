/*
 * Binds one chapter revision item to a no-argument action that, when run, hands that chapter's id
 * to the supplied practice callback.
 */
package com.gartaza.app.features.exams.ui

import com.gartaza.app.domain.model.ExamChapterRevisionItem

internal class OpenChapterPracticeAction(
    private val onOpenChapterPractice: (String) -> Unit,
    private val item: ExamChapterRevisionItem,
) : Function0<Unit> {
  public override fun invoke() {
    onOpenChapterPractice(item.chapter.id)
  }
}
