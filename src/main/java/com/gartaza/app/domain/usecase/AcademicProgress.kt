package com.gartaza.app.domain.usecase

/**
 * Aggregated academic progress, computed from the known chapters.
 */
data class AcademicProgress(
    val overallProgress: Int = 0,
    val totalChapters: Int = 0,
    val completedChapters: Int = 0,
    val subjectBreakdowns: List<SubjectProgressBreakdown> = emptyList(),
)
