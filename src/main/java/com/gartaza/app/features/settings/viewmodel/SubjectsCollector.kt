/*
 * Replaces the subject list in the settings UI state with each list that a flow emits, so an empty
 * list clears it.
 */
package com.gartaza.app.features.settings.viewmodel

import com.gartaza.app.domain.model.Subject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SubjectsCollector(private val viewModel: SettingsViewModel) : FlowCollector<List<Subject>> {
    override suspend fun emit(subjects: List<Subject>) {
        viewModel._uiState.update { it.copy(subjects = subjects) }
    }
}
