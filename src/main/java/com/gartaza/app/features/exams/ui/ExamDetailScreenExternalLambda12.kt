package com.gartaza.app.features.exams.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.gartaza.app.domain.model.ExamChapterRevisionItem

// Composable content lambda that forwards its captured state to the exam detail renderer.
class ExamDetailScreenExternalLambda12(
    val list: List<ExamChapterRevisionItem>,
    val total: Int?,
    val completed: Int?,
    val percent: Modifier,
    val paperId: Int,
    val viewModel: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * Passes the captured values through in declaration order, then the composer and p2 unchanged,
   * so the renderer receives exactly this lambda's state.
   */
  public override fun invoke(p1: Composer, p2: Int) {
    return renderExamDetailScreen(list, total, completed, percent, paperId, viewModel, p1, p2)
  }
}
