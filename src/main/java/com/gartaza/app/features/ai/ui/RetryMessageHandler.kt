/*
 * Captures one message when built and, on each invoke, asks the view model to retry it by passing
 * only that message's id. The rest of the message object is never read here.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.domain.model.AiMessage
import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class RetryMessageHandler(
    private val viewModel: AiAssistantViewModel,
    private val message: AiMessage
) : Function0<Unit> {
    override fun invoke() {
                                                        viewModel.retryMessage(
                                                            message.id)
                                                    }
}
