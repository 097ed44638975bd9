/*
 * Adapts a MutableState<String> into a (String) -> Unit callback. Each call replaces the held
 * string, which makes Compose readers of that state recompose.
 */
package com.gartaza.app.features.ai.ui

import androidx.compose.runtime.MutableState

internal class FlashcardPromptHandler(
    private val state: MutableState<String>
) : Function1<String, Unit> {
    // Writes through the delegated flashcard prompt state.
    override fun invoke(content: String) {
                                                        state.value = content
                                                    }
}
