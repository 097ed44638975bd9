package com.gartaza.app.features.exams.viewmodel

import com.gartaza.app.core.database.entity.PaperEntity
import com.gartaza.app.domain.model.Exam
import com.gartaza.app.domain.model.ExamChapterRevisionItem
import com.gartaza.app.domain.model.ExamRevisionCategory
import com.gartaza.app.domain.model.Subject

/**
 * The exam list and the open exam's detail: its syllabus ([revisionChapters], every chapter of the
 * exam's subject, or of all subjects when it has none) with the counts per category, the chapters
 * shown under [selectedCategoryFilter], and the question paper its notes link.
 */
data class ExamUiState(
    val exams: List<Exam> = emptyList(),
    val subjects: List<Subject> = emptyList(),
    val selectedExam: Exam? = null,
    val linkedPaper: PaperEntity? = null,
    val revisionChapters: List<ExamChapterRevisionItem> = emptyList(),
    val revisedChaptersCount: Int = 0,
    val needRevisionCount: Int = 0,
    val practiceCount: Int = 0,
    val strongCount: Int = 0,
    val selectedCategoryFilter: ExamRevisionCategory? = null,
    val addExamError: String? = null,
) {
    val visibleChapters: List<ExamChapterRevisionItem>
        get() = revisionChapters.filter { selectedCategoryFilter == null || it.category == selectedCategoryFilter }

    fun subjectName(id: String?): String? = subjects.firstOrNull { it.id == id }?.name
}
