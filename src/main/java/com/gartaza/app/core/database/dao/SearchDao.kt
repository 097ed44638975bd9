/*
 * Runs one substring query per table for global search, each returning a one-shot list. The SQL
 * wraps q in %, so wildcards in it must be escaped first. An empty q matches every row whose
 * searched text is not null.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.gartaza.app.core.database.entity.ChapterEntity
import com.gartaza.app.core.database.entity.ExamEntity
import com.gartaza.app.core.database.entity.FlashcardEntity
import com.gartaza.app.core.database.entity.MistakeEntity
import com.gartaza.app.core.database.entity.NoteEntity
import com.gartaza.app.core.database.entity.SubjectEntity

/**
 * Global search: each query finds the rows whose text contains [q], case-insensitively for
 * ASCII letters. `%`, `_` and `\` in [q] must be escaped with `\`.
 */
@Dao
interface SearchDao {
    /**
     * Example: q "50\%" gives the pattern %50\%%, which matches names containing "50%". Without
     * the backslash, the pattern matches any name containing "50".
     */
    @Query("SELECT * FROM subjects WHERE name LIKE '%' || :q || '%' ESCAPE '\\' ORDER BY name")
    suspend fun subjects(q: String): List<SubjectEntity>

    /**
     * A chapter with a null description is still found by its name, because the OR still tests
     * name.
     */
    @Query("SELECT * FROM chapters WHERE name LIKE '%' || :q || '%' ESCAPE '\\' OR description LIKE '%' || :q || '%' ESCAPE '\\' ORDER BY name")
    suspend fun chapters(q: String): List<ChapterEntity>

    @Query("SELECT * FROM notes WHERE title LIKE '%' || :q || '%' ESCAPE '\\' OR content LIKE '%' || :q || '%' ESCAPE '\\' ORDER BY updatedAt DESC")
    suspend fun notes(q: String): List<NoteEntity>

    @Query("SELECT * FROM flashcards WHERE question LIKE '%' || :q || '%' ESCAPE '\\' OR answer LIKE '%' || :q || '%' ESCAPE '\\'")
    suspend fun flashcards(q: String): List<FlashcardEntity>

    @Query("SELECT * FROM mistakes WHERE question LIKE '%' || :q || '%' ESCAPE '\\' OR correctAnswer LIKE '%' || :q || '%' ESCAPE '\\' ORDER BY createdAt DESC")
    suspend fun mistakes(q: String): List<MistakeEntity>

    @Query("SELECT * FROM exams WHERE title LIKE '%' || :q || '%' ESCAPE '\\' ORDER BY targetDate")
    suspend fun exams(q: String): List<ExamEntity>
}
