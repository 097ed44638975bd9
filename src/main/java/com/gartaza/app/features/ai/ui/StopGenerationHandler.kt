/*
 * Wraps the view model's stopGeneration call as a () -> Unit object, calling it once per invoke.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class StopGenerationHandler(
    private val viewModel: AiAssistantViewModel
) : Function0<Unit> {
    override fun invoke() {
                                viewModel.stopGeneration()
                            }
}
