/*
 * Turns parsed question-answer pairs into flashcards for the view model's chapter, saves them in
 * one batch, then reports the result in the shared UI state.
 */
package com.gartaza.app.features.practice.viewmodel

import com.gartaza.app.core.util.ParsedCard
import com.gartaza.app.domain.model.ChapterPracticeSummary
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardDifficulty
import kotlinx.coroutines.flow.update

internal class BulkImportFlashcardsAction(
    private val parsedCards: List<ParsedCard>,
    private val viewModel: ChapterPracticeHubViewModel,
    private val summary: ChapterPracticeSummary,
    private val difficulty: FlashcardDifficulty
) {
    suspend fun importCards() {
        // Every parsed card gets the same difficulty, the summary's subjectId and the view model's
        // chapterId, with question and answer trimmed.
        val cards = parsedCards.map { card ->
            Flashcard(
                question = card.question.trim(),
                answer = card.answer.trim(),
                subjectId = summary.subjectId,
                chapterId = viewModel.chapterId,
                difficulty = difficulty
            )
        }
        // If saveBatch throws, the state update below is never reached, so isImporting and the
        // message keep their earlier values.
        viewModel.saveFlashcardUseCase.saveBatch(cards)
        viewModel._uiState.update {
            // The message counts the built cards, so three parsed cards give "Successfully
            // imported 3 flashcard(s)!" and an empty list reports 0.
            it.copy(
                isImporting = false,
                message = "Successfully imported ${cards.size} flashcard(s)!"
            )
        }
    }
}
