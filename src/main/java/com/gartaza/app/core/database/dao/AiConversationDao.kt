/*
 * Chat conversations: insert a new one, delete or read one by id, retitle it with a new activity
 * time, and observe a live list. No foreign key ties messages to conversations, so
 * AiMessageDao.deleteForConversation must also run when a conversation is removed.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.gartaza.app.core.database.entity.AiConversationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AiConversationDao {
    /**
     * Uses the default abort strategy, so inserting an id that already exists throws.
     */
    @Insert
    suspend fun insert(conversation: AiConversationEntity)

    @Query("DELETE FROM ai_conversations WHERE id = :id")
    suspend fun deleteById(id: String)

    @Query("SELECT * FROM ai_conversations WHERE id = :id")
    suspend fun getById(id: String): AiConversationEntity?

    /** Stores a new title and last-activity time of the conversation with [id]. */
    @Query("UPDATE ai_conversations SET title = :title, updatedAt = :updatedAt WHERE id = :id")
    suspend fun updateTitleAndTime(id: String, title: String, updatedAt: Long)

    /** Most recently updated first. */
    @Query("SELECT * FROM ai_conversations ORDER BY updatedAt DESC")
    fun observeAll(): Flow<List<AiConversationEntity>>
}
