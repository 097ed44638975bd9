/*
 * Forwards like QuickActionHandler: each QuickAction passed in goes to the view model's
 * executeQuickAction, with no state or filtering here.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.domain.model.QuickAction
import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class QuickActionMessageHandler(
    private val viewModel: AiAssistantViewModel
) : Function1<QuickAction, Unit> {
    override fun invoke(action: QuickAction) {
            viewModel.executeQuickAction(action)
                        }
}
