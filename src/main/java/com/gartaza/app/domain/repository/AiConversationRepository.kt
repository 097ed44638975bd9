package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.AiConversationDao
import com.gartaza.app.core.database.entity.AiConversationEntity
import com.gartaza.app.domain.model.AiConversation
import com.gartaza.app.domain.model.AiConversationItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** AI conversations, most recently updated first. */
class AiConversationRepository(private val conversationDao: AiConversationDao) {

    /** Stores the conversation and returns it as stored. */
    suspend fun createConversation(conversation: AiConversation): AiConversation {
        conversationDao.insert(
            with(conversation) { AiConversationEntity(id, title, subjectId, chapterId, createdAt, updatedAt) },
        )
        return conversation
    }

    suspend fun deleteConversation(id: String) = conversationDao.deleteById(id)

    suspend fun getConversationById(id: String): AiConversation? = conversationDao.getById(id)?.toModel()

    /** Stores the conversation's title and updatedAt (its place in the history). */
    suspend fun updateConversation(conversation: AiConversation) =
        conversationDao.updateTitleAndTime(conversation.id, conversation.title, conversation.updatedAt)

    fun observeConversations(): Flow<List<AiConversationItem>> =
        conversationDao.observeAll().map { list -> list.map { AiConversationItem(it.toModel()) } }
}

private fun AiConversationEntity.toModel() = AiConversation(id, title, subjectId, chapterId, createdAt, updatedAt)
