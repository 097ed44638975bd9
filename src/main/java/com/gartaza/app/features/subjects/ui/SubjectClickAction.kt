/*
 * Binds a subject so that calling it passes the subject's id to onSubjectClick.
 */
package com.gartaza.app.features.subjects.ui

import com.gartaza.app.domain.model.SubjectWithProgress

internal class SubjectClickAction(
    private val onSubjectClick: (String) -> Unit,
    private val item: SubjectWithProgress,
) : () -> Unit {
    override fun invoke() = onSubjectClick(item.subject.id)
}
