/*
 * Turns the view model's settings-sheet opener into a plain no-argument callback for click
 * handlers.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class AiAssistantSettingsAction(
    private val viewModel: AiAssistantViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openSettingsSheet()
    }
}
