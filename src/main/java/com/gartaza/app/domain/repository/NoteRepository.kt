package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.NoteDao
import com.gartaza.app.core.database.entity.NoteEntity
import com.gartaza.app.domain.model.Note
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Notes in the app's database. */
class NoteRepository(private val noteDao: NoteDao) {

    /** Inserts the note, or replaces the stored note with its id. */
    suspend fun saveNote(note: Note) = noteDao.upsert(
        NoteEntity(note.id, note.title, note.content, note.subjectId, note.chapterId, note.updatedAt),
    )

    suspend fun deleteNote(id: String) = noteDao.deleteById(id)

    /** The subject's notes, last edited first. */
    fun observeNotesForSubject(subjectId: String): Flow<List<Note>> =
        noteDao.observeNotesForSubject(subjectId).map { list ->
            list.map { Note(it.id, it.title, it.content, it.subjectId, it.chapterId, it.updatedAt) }
        }

    suspend fun getNoteById(id: String): Note? = noteDao.getNoteByIdOnce(id)?.toModel()

    /** Every note, last edited first. */
    fun observeAllNotes(): Flow<List<Note>> = noteDao.observeAllNotes().map { list -> list.map { it.toModel() } }

    /** The chapter's notes, last edited first. */
    fun observeNotesForChapter(chapterId: String): Flow<List<Note>> =
        noteDao.observeNotesForChapter(chapterId).map { list -> list.map { it.toModel() } }
}

private fun NoteEntity.toModel() = Note(id, title, content, subjectId, chapterId, updatedAt)
