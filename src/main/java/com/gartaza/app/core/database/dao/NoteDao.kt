/*
 * Note rows: upsert saves both new and edited notes, and the observe queries stream notes by
 * subject, by chapter or all, last edited first. The Once reads serve single lookups, such as
 * resolving a title link to a note.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartaza.app.core.database.entity.NoteEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface NoteDao {
    /** Inserts or replaces the note with the same id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(note: NoteEntity)

    @Query("DELETE FROM notes WHERE id = :id")
    suspend fun deleteById(id: String)

    /**
     * A note whose subjectId is null never matches, because comparing NULL with = is not true.
     */
    @Query("SELECT * FROM notes WHERE subjectId = :subjectId ORDER BY updatedAt DESC")
    fun observeNotesForSubject(subjectId: String): Flow<List<NoteEntity>>

    /**
     * The same rule applies here: a note without a chapter never appears in this list.
     */
    @Query("SELECT * FROM notes WHERE chapterId = :chapterId ORDER BY updatedAt DESC")
    fun observeNotesForChapter(chapterId: String): Flow<List<NoteEntity>>

    /** The newest note whose title matches, ignoring ASCII case ("[[title]]" links). */
    @Query("SELECT * FROM notes WHERE title = :title COLLATE NOCASE ORDER BY updatedAt DESC LIMIT 1")
    suspend fun getNoteByTitleOnce(title: String): NoteEntity?

    @Query("SELECT * FROM notes WHERE id = :id")
    suspend fun getNoteByIdOnce(id: String): NoteEntity?

    /** Every note, last edited first. */
    @Query("SELECT * FROM notes ORDER BY updatedAt DESC")
    fun observeAllNotes(): Flow<List<NoteEntity>>
}
