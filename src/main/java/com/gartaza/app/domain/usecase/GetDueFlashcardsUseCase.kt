package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.repository.FlashcardRepository
import kotlinx.coroutines.flow.Flow

/** Flashcards due for review, longest overdue first. */
class GetDueFlashcardsUseCase(private val flashcardRepository: FlashcardRepository) {
    /** "Due" is measured at the moment of the call; the list follows later card changes. */
    operator fun invoke(): Flow<List<Flashcard>> =
        flashcardRepository.observeDueFlashcards(System.currentTimeMillis())
}
