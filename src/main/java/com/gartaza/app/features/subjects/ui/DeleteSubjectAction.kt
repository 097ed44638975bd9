/*
 * A no-argument callback that stores its subject in shared state as the one awaiting deletion.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.runtime.MutableState
import com.gartaza.app.domain.model.SubjectWithProgress

internal class DeleteSubjectAction(
    private val item: SubjectWithProgress,
    private val subjectToDelete: MutableState<SubjectWithProgress?>,
) : () -> Unit {
    override fun invoke() {
        // Overwrites any subject already pending.
        subjectToDelete.value = item
    }
}
