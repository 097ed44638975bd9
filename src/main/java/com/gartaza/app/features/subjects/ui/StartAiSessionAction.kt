/*
 * Binds a subject so that calling it forwards the subject's id and its weakChapterId, which may be
 * null.
 */
package com.gartaza.app.features.subjects.ui

import com.gartaza.app.domain.model.SubjectWithProgress

internal class StartAiSessionAction(
    private val onStartAiSession: (String, String?) -> Unit,
    private val item: SubjectWithProgress,
) : () -> Unit {
    override fun invoke() = onStartAiSession(item.subject.id, item.weakChapterId)
}
