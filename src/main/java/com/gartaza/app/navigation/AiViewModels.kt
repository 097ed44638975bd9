/*
 * Builds the AI assistant's view model. The route's ids go in as given. Every use case,
 * repository, the stored AI config and the chat client are taken from the container here, so the
 * view model is never handed the container itself.
 */
package com.gartaza.app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

/** The assistant's view model for one back-stack entry, opening the conversation its ids point to. */
@Composable
fun rememberAiAssistantViewModel(
    container: GartaZaAppContainer,
    conversationId: String?,
    chapterId: String?,
    subjectId: String?,
): AiAssistantViewModel = viewModel(
    factory = viewModelFactory {
        // viewModel runs this initializer only when the current store owner holds no
        // AiAssistantViewModel yet. So the ids captured on the first call decide which
        // conversation the instance opens for the life of the entry.
        initializer {
            AiAssistantViewModel(
                conversationId = conversationId,
                chapterId = chapterId,
                subjectId = subjectId,
                getConversationUseCase = container.getConversationUseCase,
                createConversationUseCase = container.createConversationUseCase,
                deleteConversationUseCase = container.deleteConversationUseCase,
                getStudyContextUseCase = container.getStudyContextUseCase,
                saveAiConfigUseCase = container.saveAiConfigUseCase,
                conversationRepository = container.aiConversationRepository,
                messageRepository = container.aiMessageRepository,
                noteRepository = container.noteRepository,
                aiConfig = container.preferencesDataSource.aiConfig,
                chatClient = container.aiChatClient,
            )
        }
    },
)
