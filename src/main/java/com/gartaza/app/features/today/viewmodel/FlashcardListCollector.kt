/*
 * Keeps only the size of each emitted flashcard list as the UI state's card count; the cards
 * themselves are not stored.
 */
package com.gartaza.app.features.today.viewmodel

import com.gartaza.app.domain.model.Flashcard
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FlashcardListCollector(
    private val viewModel: TodayViewModel
) : FlowCollector<List<Flashcard>> {
    override suspend fun emit(cards: List<Flashcard>) {
        viewModel._uiState.update { it.copy(flashcardCount = cards.size) }
    }
}
