/*
 * Writes each emitted AI configuration, null included, into the view model's UI state.
 */
package com.gartaza.app.features.ai.viewmodel

import com.gartaza.app.domain.model.AiConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class AiConfigCollector(private val viewModel: AiAssistantViewModel) : FlowCollector<AiConfig?> {
                override suspend fun emit(value: AiConfig?) {
                    // update retries atomically, so other fields changed concurrently are kept.
                    viewModel._uiState.update { it.copy(aiConfig = value) }
                }
            }
