/*
 * Suspends feeding each emitted exam list to an ExamListCollector bound to the view model.
 */
package com.gartaza.app.features.today.viewmodel

import com.gartaza.app.domain.usecase.GetExamsUseCase

suspend fun loadExams(useCase: GetExamsUseCase, viewModel: TodayViewModel) {
    useCase().collect(ExamListCollector(viewModel))
}
