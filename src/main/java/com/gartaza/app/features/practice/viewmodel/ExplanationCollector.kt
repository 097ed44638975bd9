/*
 * Mirrors each emitted explanation into the UI state, so a null emission clears the explanation
 * shown before.
 */
package com.gartaza.app.features.practice.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ExplanationCollector(
    private val viewModel: ChapterPracticeHubViewModel
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        viewModel._uiState.update { it.copy(explanation = value) }
    }
}
