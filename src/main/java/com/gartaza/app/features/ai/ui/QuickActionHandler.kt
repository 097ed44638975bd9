/*
 * Sends each QuickAction it receives to executeQuickAction on the view model.
 * QuickActionMessageHandler makes the identical call, so both routes behave the same.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.domain.model.QuickAction
import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class QuickActionHandler(
    private val viewModel: AiAssistantViewModel
) : Function1<QuickAction, Unit> {
    override fun invoke(action: QuickAction) {
                                    viewModel.executeQuickAction(action)
                                }
}
