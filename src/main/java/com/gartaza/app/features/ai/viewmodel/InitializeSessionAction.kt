/*
 * Picks the conversation to open when a session starts and passes it to loadConversation: the one
 * with the given id, else a new one tied to chapter or subject, else the first listed, else a
 * blank new one. Any exception empties messages and clears loading.
 */
package com.gartaza.app.features.ai.viewmodel

import kotlinx.coroutines.flow.update

suspend fun runInitializeSession(viewModel: AiAssistantViewModel, convId: String?, chapterId: String?, subjectId: String?) {
            try {
                // A blank or unknown id falls through to the next rule instead of failing.
                if (convId != null && convId.isNotBlank()) {
                    val conv = viewModel.getConversationUseCase.getOnce(convId)
                    if (conv != null) { viewModel.loadConversation(conv); return }
                }
                if (chapterId != null || subjectId != null) {
                    val conv = viewModel.createConversationUseCase(subjectId = subjectId, chapterId = chapterId)
                    viewModel.loadConversation(conv); return
                }
                // No context given: reopen the most recent conversation, or start a fresh one
                val existing = viewModel._uiState.value.conversations
                // Relies on the conversation list already being collected; an empty list leads to
                // a new conversation.
                if (existing.isNotEmpty()) { viewModel.loadConversation(existing.first().conversation); return }
                val conv = viewModel.createConversationUseCase()
                viewModel.loadConversation(conv)
            } catch (e: Exception) {
                viewModel._uiState.update { it.copy(messages = emptyList(), isLoading = false) }
            }
        }
