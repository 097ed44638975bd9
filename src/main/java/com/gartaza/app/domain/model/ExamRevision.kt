package com.gartaza.app.domain.model

/** How ready a chapter is for an exam, from its progress. */
enum class ExamRevisionCategory {
    NEED_REVISION, PRACTICE, STRONG;

    companion object {
        /** Below 40 % needs revision, 40..79 % needs practice, 80 % and above is strong. */
        fun of(progress: Int): ExamRevisionCategory = when {
            progress >= 80 -> STRONG
            progress >= 40 -> PRACTICE
            else -> NEED_REVISION
        }
    }
}

/** A chapter of an exam's syllabus; it counts as revised (mastered) at 100 % progress. */
data class ExamChapterRevisionItem(val chapter: Chapter) {
    val category: ExamRevisionCategory get() = ExamRevisionCategory.of(chapter.progress)
    val isRevised: Boolean get() = chapter.progress >= 100
}
