/*
 * Wraps the view model's chapter-context visibility toggle as a () -> Unit object, and each invoke
 * toggles it once.
 */
package com.gartaza.app.features.ai.ui

import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel

internal class ChapterContextToggleHandler(
    private val viewModel: AiAssistantViewModel
) : Function0<Unit> {
    override fun invoke() {
                                        viewModel.toggleChapterContextVisibility()
                                    }
}
