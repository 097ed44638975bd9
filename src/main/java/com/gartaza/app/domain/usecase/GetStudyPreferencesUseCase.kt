/*
 * Exposes study preferences from the repository, either as a flow of updates or as a single
 * suspended read.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.StudyPreferences
import com.gartaza.app.domain.repository.StudyPreferencesRepository
import kotlinx.coroutines.flow.Flow

class GetStudyPreferencesUseCase(
    private val studyPreferencesRepository: StudyPreferencesRepository
) {
    operator fun invoke(): Flow<StudyPreferences> = studyPreferencesRepository.getPreferences()

    /**
     * Suspends for one value instead of subscribing to the flow.
     */
    suspend fun getOnce(): StudyPreferences =
        studyPreferencesRepository.getPreferencesOnce()
}
