/*
 * Sends a card id and a rating to the flashcard repository to record a review, and returns the
 * Flashcard that the repository gives back.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardRating
import com.gartaza.app.domain.repository.FlashcardRepository

/**
 * Records a flashcard review with the user's rating.
 */
class ReviewFlashcardUseCase(
    private val flashcardRepository: FlashcardRepository,
) {
    suspend operator fun invoke(cardId: String, rating: FlashcardRating): Flashcard =
        flashcardRepository.recordReview(cardId, rating)
}
