/*
 * Forwards each chosen AiTutorMode to setTutorMode on the view model as an (AiTutorMode) -> Unit
 * callback.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.domain.model.AiTutorMode
import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class TutorModeHandler(
    private val viewModel: AiAssistantViewModel
) : Function1<AiTutorMode, Unit> {
    override fun invoke(mode: AiTutorMode) {
        viewModel.setTutorMode(mode)
    }
}
