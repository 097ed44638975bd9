/*
 * Stores each emitted chapter summary in the UI state and ends loading; a null summary clears
 * isLoading too.
 */
package com.gartaza.app.features.practice.viewmodel

import com.gartaza.app.domain.model.ChapterPracticeSummary
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SummaryCollector(
    private val viewModel: ChapterPracticeHubViewModel
) : FlowCollector<ChapterPracticeSummary?> {
    override suspend fun emit(value: ChapterPracticeSummary?) {
        viewModel._uiState.update { it.copy(summary = value, isLoading = false) }
    }
}
