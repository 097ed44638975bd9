package com.gartaza.app.domain.model

/** Counts of active-recall items: due now, weak, mastered and all. */
data class RecallDashboardSummary(
    val dueCount: Int,
    val weakCount: Int,
    val masteredCount: Int,
    val totalCount: Int,
)
