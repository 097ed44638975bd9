package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.AiMessageDao
import com.gartaza.app.core.database.entity.AiMessageEntity
import com.gartaza.app.domain.model.AiMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Messages of AI conversations. */
class AiMessageRepository(private val messageDao: AiMessageDao) {

    /** Inserts the message, or replaces the stored message with its id. */
    suspend fun saveMessage(message: AiMessage) = messageDao.upsert(
        with(message) { AiMessageEntity(id, conversationId, role, content, createdAt) },
    )

    suspend fun deleteMessagesForConversation(conversationId: String) =
        messageDao.deleteForConversation(conversationId)

    /** The conversation's messages, oldest first. */
    fun observeMessages(conversationId: String): Flow<List<AiMessage>> =
        messageDao.observeForConversation(conversationId).map { list ->
            list.map { AiMessage(it.id, it.conversationId, it.role, it.content, it.createdAt) }
        }
}
