/*
 * Removes a conversation and its messages, deleting the messages first and then the conversation
 * record, both by the same id.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.AiConversationRepository
import com.gartaza.app.domain.repository.AiMessageRepository

class DeleteConversationUseCase(
    private val conversationRepository: AiConversationRepository,
    private val messageRepository: AiMessageRepository
) {
    suspend operator fun invoke(conversationId: String) {
        messageRepository.deleteMessagesForConversation(conversationId)
        conversationRepository.deleteConversation(conversationId)
    }
}
