package com.gartaza.app.features.subjects.ui

import androidx.compose.runtime.MutableState
import com.gartaza.app.domain.model.SubjectWithProgress

import com.gartaza.app.features.subjects.viewmodel.SubjectDetailViewModel

// Closes the rename dialog only when the rename succeeded.
internal suspend fun RenameSubjectAction(
    viewModel: SubjectDetailViewModel,
    newName: String,
    showRenameDialog: MutableState<Boolean>
) {
    val success = viewModel.renameSubject(newName)
    // On failure the dialog stays open; nothing here reports the error.
    if (success) {
        showRenameDialog.value = false
    }
}

/** The subjects list row's rename action: opens the rename dialog for [item]. */
internal class RenameSubjectAction(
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
