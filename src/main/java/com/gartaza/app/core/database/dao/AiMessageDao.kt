/*
 * Stores and streams the messages of each conversation. Upsert lets a streamed reply be rewritten
 * under one id, and the observed list emits again as it grows.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartaza.app.core.database.entity.AiMessageEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AiMessageDao {
    /** Inserts or replaces the message with the same id (a streamed reply is saved again). */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(message: AiMessageEntity)

    /**
     * Removes all of one conversation's messages in a single statement; an unknown id removes
     * nothing.
     */
    @Query("DELETE FROM ai_messages WHERE conversationId = :conversationId")
    suspend fun deleteForConversation(conversationId: String)

    /** Oldest first, as a chat reads. */
    @Query("SELECT * FROM ai_messages WHERE conversationId = :conversationId ORDER BY createdAt")
    fun observeForConversation(conversationId: String): Flow<List<AiMessageEntity>>
}
