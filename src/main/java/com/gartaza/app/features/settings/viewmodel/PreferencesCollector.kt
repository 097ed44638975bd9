/*
 * Copies study preferences from a flow into the settings UI state.
 */
package com.gartaza.app.features.settings.viewmodel

import com.gartaza.app.domain.model.StudyPreferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class PreferencesCollector(private val viewModel: SettingsViewModel) : FlowCollector<StudyPreferences?> {
    override suspend fun emit(prefs: StudyPreferences?) {
        // A null emission is skipped, so the last non-null preferences stay in the state instead
        // of being cleared.
        if (prefs != null) {
            viewModel._uiState.update { it.copy(prefs = prefs) }
        }
    }
}
