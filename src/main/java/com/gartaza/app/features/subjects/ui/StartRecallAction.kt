/*
 * Binds a subject so that calling it passes only the subject's id to onStartRecall.
 */
package com.gartaza.app.features.subjects.ui

import com.gartaza.app.domain.model.SubjectWithProgress

internal class StartRecallAction(
    private val onStartRecall: (String) -> Unit,
    private val item: SubjectWithProgress,
) : () -> Unit {
    override fun invoke() = onStartRecall(item.subject.id)
}
