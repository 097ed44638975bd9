/*
 * Topic rows per chapter, sorted by name regardless of ASCII case. The flow serves screens and the
 * Once read serves one-off work.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.gartaza.app.core.database.entity.TopicEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TopicDao {
    /**
     * Uses the default abort strategy, so inserting an id that already exists throws.
     */
    @Insert
    suspend fun insert(topic: TopicEntity)

    @Query("DELETE FROM topics WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("SELECT * FROM topics WHERE chapterId = :chapterId ORDER BY name COLLATE NOCASE")
    fun observeTopicsForChapter(chapterId: String): Flow<List<TopicEntity>>

    @Query("SELECT * FROM topics WHERE chapterId = :chapterId ORDER BY name COLLATE NOCASE")
    suspend fun getTopicsForChapterOnce(chapterId: String): List<TopicEntity>
}
