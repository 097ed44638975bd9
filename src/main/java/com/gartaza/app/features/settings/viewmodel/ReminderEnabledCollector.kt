/*
 * Copies each reminder on/off flag that a flow emits into the settings view model's UI state.
 */
package com.gartaza.app.features.settings.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ReminderEnabledCollector(private val viewModel: SettingsViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(enabled: Boolean) {
        viewModel._uiState.update { it.copy(reminderEnabled = enabled) }
    }
}
