/*
 * Copies each emitted recall dashboard summary into the UI state unchanged, replacing the previous
 * one; update applies the copy atomically against the current state.
 */
package com.gartaza.app.features.today.viewmodel

import com.gartaza.app.domain.model.RecallDashboardSummary
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class RecallSummaryCollector(
    private val viewModel: TodayViewModel
) : FlowCollector<RecallDashboardSummary> {
    override suspend fun emit(summary: RecallDashboardSummary) {
        viewModel._uiState.update {
            it.copy(recallSummary = summary)
        }
    }
}
