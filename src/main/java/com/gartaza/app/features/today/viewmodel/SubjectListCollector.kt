/*
 * Stores each emitted subject list in the UI state, then asks the view model to recompute its
 * daily plan and exam readiness.
 */
package com.gartaza.app.features.today.viewmodel

import com.gartaza.app.domain.model.Subject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SubjectListCollector(
    private val viewModel: TodayViewModel
) : FlowCollector<List<Subject>> {
    override suspend fun emit(subjects: List<Subject>) {
        viewModel._uiState.update { it.copy(subjects = subjects) }
        // The state is written first, so any refresh that reads it sees the new subjects.
        viewModel.refreshDailyAiPlan()
        viewModel.refreshExamReadiness()
    }
}
