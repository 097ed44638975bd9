/*
 * Passes an in-progress quiz state to the quiz repository, which stores it as the active state.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.ActiveQuizState
import com.gartaza.app.domain.repository.QuizRepository

class SaveActiveQuizStateUseCase(
    private val quizRepository: QuizRepository,
) {
    suspend operator fun invoke(state: ActiveQuizState) {
        quizRepository.saveActiveState(state)
    }
}
