/*
 * Stores each reminder time string that a flow emits in the settings UI state as it is, without
 * parsing or checking it.
 */
package com.gartaza.app.features.settings.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ReminderTimeCollector(private val viewModel: SettingsViewModel) : FlowCollector<String> {
    override suspend fun emit(time: String) {
        viewModel._uiState.update { it.copy(reminderTime = time) }
    }
}
