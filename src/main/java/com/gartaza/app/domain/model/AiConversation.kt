package com.gartaza.app.domain.model

/** A chat with the AI assistant, optionally about a subject/chapter. */
data class AiConversation(
    val id: String,
    val title: String,
    val subjectId: String?,
    val chapterId: String?,
    val createdAt: Long,
    val updatedAt: Long,
)

/** A conversation as the history list shows it. */
data class AiConversationItem(val conversation: AiConversation)

/** One chat message; [role] is the chat API's role ("user", "assistant"). */
data class AiMessage(
    val id: String,
    val conversationId: String,
    val role: String,
    val content: String,
    val createdAt: Long,
)
