/*
 * Copies the current student from a flow into the settings UI state.
 */
package com.gartaza.app.features.settings.viewmodel

import com.gartaza.app.domain.model.Student
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class StudentCollector(private val viewModel: SettingsViewModel) : FlowCollector<Student?> {
    /**
     * A null student is still stored and clears any earlier one, and loading ends either way.
     */
    override suspend fun emit(student: Student?) {
        // The student arriving also ends the loading state
        viewModel._uiState.update { it.copy(student = student, isLoading = false) }
    }
}
