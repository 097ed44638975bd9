/*
 * Runs a flashcard review as a fixed queue read once at the start, either the chapter's deck or
 * only the due cards. The screen state advances as soon as the user acts. Reviews and deletions
 * are persisted through write(), which chains each database job after the previous one so that
 * they land in the order the user made them.
 */
package com.gartaza.app.features.practice.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardRating
import com.gartaza.app.domain.repository.FlashcardRepository
import com.gartaza.app.domain.usecase.DeleteFlashcardUseCase
import com.gartaza.app.domain.usecase.GetDueFlashcardsUseCase
import com.gartaza.app.domain.usecase.ReviewFlashcardUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** A study session: the queue of [cards], the one on screen and whether its answer shows. */
data class FlashcardStudyUiState(
    val cards: List<Flashcard> = emptyList(),
    val currentIndex: Int = 0,
    val isFlipped: Boolean = false,
    val reviewedCount: Int = 0,
    val isLoading: Boolean = true,
) {
    /**
     * Null once the index passes the end of the queue, which marks the session as finished.
     */
    val currentCard: Flashcard? get() = cards.getOrNull(currentIndex)
}

/**
 * Studies the chapter's deck (every card when [chapterId] is null) or, with [isDueOnly], the cards
 * due now. The queue is taken once at the start, so rated cards do not shift it.
 */
class FlashcardStudyViewModel(
    chapterId: String?,
    isDueOnly: Boolean,
    getDueFlashcardsUseCase: GetDueFlashcardsUseCase,
    flashcardRepository: FlashcardRepository,
    private val reviewFlashcardUseCase: ReviewFlashcardUseCase,
    private val deleteFlashcardUseCase: DeleteFlashcardUseCase,
) : ViewModel() {

    private val _uiState = MutableStateFlow(FlashcardStudyUiState())
    val uiState: StateFlow<FlashcardStudyUiState> = _uiState.asStateFlow()

    // Reviews and deletions are stored one after another, so deleting a card just rated cannot be
    // undone by that rating's later write.
    private var lastWrite: Job? = null

    /**
     * Each new job joins the one before it. For example, rating a card and then deleting it stores
     * the review first and the deletion second.
     */
    private fun write(block: suspend () -> Unit) {
        val previous = lastWrite
        lastWrite = viewModelScope.launch { previous?.join(); block() }
    }

    init {
        viewModelScope.launch {
            val cards = if (isDueOnly) {
                // Only the first emission is taken, so cards that become due during the session
                // are not added.
                getDueFlashcardsUseCase().first().filter { chapterId == null || it.chapterId == chapterId }
            } else {
                flashcardRepository.observeDeck(chapterId).first()
            }
            _uiState.update { it.copy(cards = cards, isLoading = false) }
        }
    }

    fun flip() = _uiState.update { it.copy(isFlipped = !it.isFlipped) }

    /** Reschedules the card by [rating] and moves on; a card rated AGAIN comes back at the end. */
    fun rate(rating: FlashcardRating) {
        // After the last card, ratings are ignored.
        val card = _uiState.value.currentCard ?: return
        // AGAIN appends the same card to the end. With 5 cards, rating index 0 AGAIN leaves 6
        // cards with the index at 1, and the card shows again at index 5.
        _uiState.update {
            it.copy(
                cards = if (rating == FlashcardRating.AGAIN) it.cards + card else it.cards,
                currentIndex = it.currentIndex + 1,
                isFlipped = false,
                reviewedCount = it.reviewedCount + 1,
            )
        }
        write { reviewFlashcardUseCase(card.id, rating) }
    }

    /** Deletes the card on screen for good; the next one takes its place. */
    fun deleteCurrent() {
        val card = _uiState.value.currentCard ?: return
        // The index stays where it is, so the next card slides into place. Copies added by AGAIN
        // are removed as well, and reviewedCount does not change.
        _uiState.update { state -> state.copy(cards = state.cards.filterNot { it.id == card.id }, isFlipped = false) }
        write { deleteFlashcardUseCase(card.id) }
    }
}
