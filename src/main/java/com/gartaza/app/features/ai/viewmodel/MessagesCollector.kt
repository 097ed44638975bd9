/*
 * Writes each emitted message list into the view model's UI state, replacing the previous messages
 * wholesale rather than appending.
 */
package com.gartaza.app.features.ai.viewmodel

import com.gartaza.app.domain.model.AiMessage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class MessagesCollector(private val viewModel: AiAssistantViewModel) : FlowCollector<List<AiMessage>> {
                override suspend fun emit(value: List<AiMessage>) {
                    viewModel._uiState.update { it.copy(messages = value) }
                }
            }
