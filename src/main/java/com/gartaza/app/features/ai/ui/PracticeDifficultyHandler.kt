/*
 * Turns the view model's practice-difficulty setter into a (PracticeDifficulty) -> Unit callback,
 * passing each chosen difficulty straight through without checking or storing it.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.domain.model.PracticeDifficulty
import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class PracticeDifficultyHandler(
    private val viewModel: AiAssistantViewModel
) : Function1<PracticeDifficulty, Unit> {
    override fun invoke(difficulty: PracticeDifficulty) {
        viewModel.setPracticeDifficulty(difficulty)
    }
}
