/*
 * Forwards a quick-study action, given as a plain string that is not checked here, to
 * triggerQuickStudyAction on the view model.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class QuickStudyActionHandler(
    private val viewModel: AiAssistantViewModel
) : Function1<String, Unit> {
    override fun invoke(action: String) {
        viewModel.triggerQuickStudyAction(
                                                    action)
    }
}
