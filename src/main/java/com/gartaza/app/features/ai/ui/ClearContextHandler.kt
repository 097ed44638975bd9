/*
 * Wraps the view model's clearContext call as a () -> Unit object, calling it once per invoke and
 * holding no state.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class ClearContextHandler(
    private val viewModel: AiAssistantViewModel
) : Function0<Unit> {
    override fun invoke() {
                                                        viewModel.clearContext()
                                                    }
}
