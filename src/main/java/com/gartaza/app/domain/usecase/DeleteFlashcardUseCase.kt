/*
 * Deletes one flashcard by passing its id straight to the flashcard repository.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.FlashcardRepository

class DeleteFlashcardUseCase(private val flashcardRepository: FlashcardRepository) {
    suspend operator fun invoke(id: String) {
        flashcardRepository.deleteFlashcard(id)
    }
}
