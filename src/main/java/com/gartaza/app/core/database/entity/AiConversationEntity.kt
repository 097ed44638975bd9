/*
 * One chat thread. updatedAt orders the conversation list, and the subject and chapter ids may be
 * null.
 */
package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ai_conversations")
data class AiConversationEntity(
    @PrimaryKey val id: String,
    val title: String,
    val subjectId: String?,
    val chapterId: String?,
    val createdAt: Long,
    val updatedAt: Long,
)
