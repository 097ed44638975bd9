/*
 * Wraps openSettingsSheet as a () -> Unit object. The top bar's settings button reaches the same
 * method by reference.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class OpenSettingsSheetHandler(
    private val viewModel: AiAssistantViewModel
) : Function0<Unit> {
    override fun invoke() {
                            viewModel.openSettingsSheet()
                        }
}
