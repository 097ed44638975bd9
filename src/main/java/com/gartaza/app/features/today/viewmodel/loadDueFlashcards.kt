/*
 * Suspends while the due-flashcard flow is collected into the view model's card count, until the
 * flow ends or is cancelled.
 */
package com.gartaza.app.features.today.viewmodel

import com.gartaza.app.domain.usecase.GetDueFlashcardsUseCase

suspend fun loadDueFlashcards(useCase: GetDueFlashcardsUseCase, viewModel: TodayViewModel) {
    useCase().collect(FlashcardListCollector(viewModel))
}
