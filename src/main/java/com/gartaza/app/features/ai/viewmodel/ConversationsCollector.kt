/*
 * Copies each emitted conversation list into the view model's UI state, where session
 * initialization reads its first entry when given no context.
 */
package com.gartaza.app.features.ai.viewmodel

import com.gartaza.app.domain.model.AiConversationItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ConversationsCollector(private val viewModel: AiAssistantViewModel) : FlowCollector<List<AiConversationItem>> {
                override suspend fun emit(value: List<AiConversationItem>) {
                    // Replaces the whole list; an empty emission clears it.
                    viewModel._uiState.update { it.copy(conversations = value) }
                }
            }
