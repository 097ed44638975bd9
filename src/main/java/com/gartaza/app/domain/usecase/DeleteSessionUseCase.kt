package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.StudySessionRepository

/**
 * Use case: Delete a study session by its ID.
 */
class DeleteSessionUseCase(private val studySessionRepository: StudySessionRepository) {
    /**
     * Passes the id straight through with no blank or existence check.
     */
    suspend operator fun invoke(sessionId: String) {
        studySessionRepository.deleteSession(sessionId)
    }
}
