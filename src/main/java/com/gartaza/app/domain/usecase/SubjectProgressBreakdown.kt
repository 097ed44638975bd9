package com.gartaza.app.domain.usecase

/** One subject's share of [AcademicProgress]; [progress] is its chapters' mean progress. */
data class SubjectProgressBreakdown(
    val subjectId: String,
    val subjectName: String,
    val progress: Int,
    val totalChapters: Int,
    val completedChapters: Int,
)
