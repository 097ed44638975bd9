/*
 * Passes each new input string to onInputTextChanged on the view model, so it can serve as a
 * (String) -> Unit callback.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class InputTextChangedHandler(
    private val viewModel: AiAssistantViewModel
) : Function1<String, Unit> {
    override fun invoke(text: String) {
            viewModel.onInputTextChanged(text)
        }
}
