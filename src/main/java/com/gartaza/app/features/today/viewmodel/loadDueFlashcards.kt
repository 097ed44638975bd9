package com.gartaza.app.features.today.viewmodel

import com.gartaza.app.domain.usecase.GetDueFlashcardsUseCase

suspend fun loadDueFlashcards(useCase: GetDueFlashcardsUseCase, model: TodayViewModel) {
    // Suspends until the flow completes; launch it in its own coroutine.
    useCase.invoke().collect(FlashcardListCollector(model))
}
