/*
 * Copies each auto-backup flag that a flow emits into the settings view model's UI state.
 */
package com.gartaza.app.features.settings.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class AutoBackupCollector(private val viewModel: SettingsViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(enabled: Boolean) {
        // update reruns the copy until its compare-and-set succeeds, so fields written at the same
        // time by other collectors are kept.
        viewModel._uiState.update { it.copy(autoBackupEnabled = enabled) }
    }
}
