/*
 * Reads and writes chapter rows, with lists ordered by orderIndex inside each subject. Reorder
 * rewrites those indexes from a list of ids in one transaction. setLastOpened feeds
 * observeRecentChapter, which emits the chapter opened most recently.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.gartaza.app.core.database.entity.ChapterEntity
import kotlinx.coroutines.flow.Flow

/** Chapters in their order within each subject. Deleting a chapter deletes its topics. */
@Dao
abstract class ChapterDao {
    @Insert
    abstract suspend fun insert(chapter: ChapterEntity)

    @Query("DELETE FROM chapters WHERE id = :id")
    abstract suspend fun deleteById(id: String)

    @Query("SELECT * FROM chapters WHERE subjectId = :subjectId ORDER BY orderIndex")
    abstract suspend fun getChaptersForSubjectOnce(subjectId: String): List<ChapterEntity>

    @Query("SELECT * FROM chapters WHERE id = :id")
    abstract suspend fun getChapterByIdOnce(id: String): ChapterEntity?

    @Query("SELECT * FROM chapters ORDER BY subjectId, orderIndex")
    abstract fun observeAllChapters(): Flow<List<ChapterEntity>>

    /** The chapter opened last, or null when none was opened yet. */
    @Query("SELECT * FROM chapters WHERE lastOpenedAt IS NOT NULL ORDER BY lastOpenedAt DESC LIMIT 1")
    abstract fun observeRecentChapter(): Flow<ChapterEntity?>

    /**
     * Setting this time puts the chapter at the head of observeRecentChapter; an unknown id
     * changes nothing.
     */
    @Query("UPDATE chapters SET lastOpenedAt = :openedAt WHERE id = :id")
    abstract suspend fun setLastOpened(id: String, openedAt: Long)

    /**
     * Rewrites the editable columns only; subjectId, color, orderIndex and lastOpenedAt keep their
     * stored values.
     */
    @Query("UPDATE chapters SET name = :name, description = :description, progress = :progress, status = :status WHERE id = :id")
    abstract suspend fun update(id: String, name: String, description: String?, progress: Int, status: String)

    /**
     * The subjectId condition means an id from another subject matches no row and is left as it
     * is.
     */
    @Query("UPDATE chapters SET orderIndex = :orderIndex WHERE id = :id AND subjectId = :subjectId")
    abstract suspend fun setOrder(id: String, subjectId: String, orderIndex: Int)

    /** Gives each listed chapter of the subject its list position; other ids are ignored. */
    @Transaction
    open suspend fun reorder(subjectId: String, chapterIds: List<String>) {
        // Indexes follow list order from zero, so ids [c, a, b] give c 0, a 1 and b 2. Chapters
        // left out of the list keep their old index and can tie with a listed one.
        chapterIds.forEachIndexed { index, id -> setOrder(id, subjectId, index) }
    }
}
