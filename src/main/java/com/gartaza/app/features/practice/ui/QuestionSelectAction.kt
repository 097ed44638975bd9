package com.gartaza.app.features.practice.ui

/** Selects the question at [origIdx] when invoked. */
internal class QuestionSelectAction(
    private val onSelectQuestion: (Int) -> Unit,
    private val origIdx: Int,
) : () -> Unit {
    /**
     * Always passes the index captured at construction to the callback.
     */
    override fun invoke() {
        onSelectQuestion(origIdx)
    }
}
