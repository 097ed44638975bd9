/*
 * Hands message text to saveMessageAsNote as a (String) -> Unit callback. It passes the content
 * string itself, not a message object or an id.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class SaveMessageAsNoteHandler(
    private val viewModel: AiAssistantViewModel
) : Function1<String, Unit> {
    override fun invoke(content: String) {
                                                        viewModel.saveMessageAsNote(content)
                                                    }
}
