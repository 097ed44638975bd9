/*
 * Observes the recall summary flow and pushes each summary into the UI state; returns only when
 * that flow completes.
 */
package com.gartaza.app.features.today.viewmodel

import com.gartaza.app.domain.usecase.GetRecallDashboardUseCase

suspend fun loadRecallDashboard(useCase: GetRecallDashboardUseCase, viewModel: TodayViewModel) {
    useCase.observeSummary().collect(RecallSummaryCollector(viewModel))
}
