/*
 * Stores each hex string that a flow emits in the settings view model's UI state, replacing the
 * previous one.
 */
package com.gartaza.app.features.settings.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class HexCollector(private val viewModel: SettingsViewModel) : FlowCollector<String> {
    override suspend fun emit(hex: String) {
        viewModel._uiState.update { it.copy(hex = hex) }
    }
}
