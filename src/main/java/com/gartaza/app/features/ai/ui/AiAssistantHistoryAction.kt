/*
 * Turns the view model's history-sheet opener into a plain callback, as tapping the header does.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class AiAssistantHistoryAction(
    private val viewModel: AiAssistantViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openHistorySheet()
    }
}
