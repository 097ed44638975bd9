package com.gartaza.app.features.practice.ui

/** Selects the question at [index] when invoked. */
internal class QuestionSelectAction(
    private val onSelectQuestion: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    /**
     * Always passes the index captured at construction to the callback.
     */
    override fun invoke() {
        onSelectQuestion(index)
    }
}
