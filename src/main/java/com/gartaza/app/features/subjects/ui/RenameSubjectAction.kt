package com.gartaza.app.features.subjects.ui

import androidx.compose.runtime.MutableState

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
