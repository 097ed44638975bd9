package com.gartaza.app.features.subjects.ui

import androidx.compose.runtime.MutableState
import com.gartaza.app.domain.model.SubjectWithProgress

private class RenameSubjectAction(
    private val item: SubjectWithProgress,
    private val subjectToRename: MutableState<SubjectWithProgress?>,
) : () -> Unit {
    /**
     * Only records the item; setting it back to null is up to the state's reader.
     */
    override fun invoke() {
        subjectToRename.value = item
    }
}
