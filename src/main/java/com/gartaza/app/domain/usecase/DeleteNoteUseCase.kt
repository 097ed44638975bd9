/*
 * Deletes one note by id, delegating directly to the note repository.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.NoteRepository

class DeleteNoteUseCase(private val noteRepository: NoteRepository) {
    suspend operator fun invoke(id: String) {
        noteRepository.deleteNote(id)
    }
}
