/*
 * Binds one message when built, so a () -> Unit callback can request regeneration of exactly that
 * message. Only the message's id is sent, and the view model works from that id rather than the
 * message object.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.domain.model.AiMessage
import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class RegenerateMessageHandler(
    private val viewModel: AiAssistantViewModel,
    private val message: AiMessage
) : Function0<Unit> {
    override fun invoke() {
                                                        viewModel.regenerateMessage(
                                                            message.id)
                                                    }
}
