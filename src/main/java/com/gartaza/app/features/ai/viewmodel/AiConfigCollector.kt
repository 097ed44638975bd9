package com.gartaza.app.features.ai.viewmodel

import com.gartaza.app.domain.model.AiConfig
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Copies each config emission into UI state; a null value is stored as is.
 */
class AiConfigCollector(private val model: AiAssistantViewModel) : FlowCollector<AiConfig?> {
                override suspend fun emit(value: AiConfig?) {
                    model._uiState.update { it.copy(aiConfig = value) }
                }
            }
