/*
 * Binds one chapter revision item to a Boolean callback; each call asks the view model to toggle
 * that chapter's revised state using its id and progress.
 */
package com.gartaza.app.features.exams.ui

import com.gartaza.app.domain.model.ExamChapterRevisionItem
import com.gartaza.app.features.exams.viewmodel.ExamViewModel

internal class ChapterRevisedToggle(
    private val viewModel: ExamViewModel,
    private val item: ExamChapterRevisionItem,
) : Function1<Boolean, Unit> {
  public override fun invoke(isChecked: Boolean) {
    viewModel.toggleChapterRevised(item.chapter.id, item.chapter.progress)
  }
}
