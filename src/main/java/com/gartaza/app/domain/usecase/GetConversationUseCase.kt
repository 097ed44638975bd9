package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.AiConversation
import com.gartaza.app.domain.repository.AiConversationRepository

/** Looks up one AI conversation. */
class GetConversationUseCase(private val conversationRepository: AiConversationRepository) {
    /** The conversation with [id], or null when there is none. */
    suspend fun getOnce(id: String): AiConversation? = conversationRepository.getConversationById(id)
}
