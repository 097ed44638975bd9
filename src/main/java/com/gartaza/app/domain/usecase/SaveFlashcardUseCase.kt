/*
 * Hands a list of flashcards to FlashcardRepository in one saveFlashcards call, without changing
 * or filtering it.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.repository.FlashcardRepository

/** Stores flashcards; a card whose id is stored already is replaced. */
class SaveFlashcardUseCase(private val flashcardRepository: FlashcardRepository) {
    suspend fun saveBatch(cards: List<Flashcard>) = flashcardRepository.saveFlashcards(cards)
}
