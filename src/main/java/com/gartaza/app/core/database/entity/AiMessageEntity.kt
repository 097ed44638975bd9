/*
 * One chat message, indexed on conversationId so that loading and deleting a thread's messages
 * avoid a full table scan.
 */
package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "ai_messages", indices = [Index("conversationId")])
data class AiMessageEntity(
    @PrimaryKey val id: String,
    val conversationId: String,
    val role: String,
    val content: String,
    val createdAt: Long,
)
