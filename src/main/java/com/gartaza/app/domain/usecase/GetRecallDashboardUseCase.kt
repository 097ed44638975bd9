package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.RecallDashboardSummary
import com.gartaza.app.domain.repository.RecallRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Recall item counts for dashboards. */
class GetRecallDashboardUseCase(private val recallRepository: RecallRepository) {
    /** Re-emits when recall items change; "due" is measured at the moment of the call. */
    fun observeSummary(): Flow<RecallDashboardSummary> = combine(
        recallRepository.observeDueCount(System.currentTimeMillis()),
        recallRepository.observeWeakCount(),
        recallRepository.observeMasteredCount(),
        recallRepository.observeTotalCount(),
    ) { due, weak, mastered, total -> RecallDashboardSummary(due, weak, mastered, total) }
}
