/*
 * Replaces the mistakes in the UI state with each emitted list, so an empty emission leaves no
 * mistakes.
 */
package com.gartaza.app.features.practice.viewmodel

import com.gartaza.app.domain.model.Mistake
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class MistakesCollector(
    private val viewModel: ChapterPracticeHubViewModel
) : FlowCollector<List<Mistake>> {
    override suspend fun emit(value: List<Mistake>) {
        viewModel._uiState.update { it.copy(mistakes = value) }
    }
}
