package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.PlannerRepository

/** Use case for removing a planner session. */
class DeletePlannerSessionUseCase(
    private val plannerRepository: PlannerRepository
) {
    /**
     * Passes the id straight through with no blank or existence check.
     */
    suspend operator fun invoke(sessionId: String) {
        plannerRepository.deleteSession(sessionId)
    }
}
