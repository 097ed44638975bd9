/*
 * Copies each emitted flashcard list into the UI state as is, replacing the previous list rather
 * than merging with it.
 */
package com.gartaza.app.features.practice.viewmodel

import com.gartaza.app.domain.model.Flashcard
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FlashcardsCollector(
    private val viewModel: ChapterPracticeHubViewModel
) : FlowCollector<List<Flashcard>> {
    override suspend fun emit(value: List<Flashcard>) {
        viewModel._uiState.update { it.copy(flashcards = value) }
    }
}
