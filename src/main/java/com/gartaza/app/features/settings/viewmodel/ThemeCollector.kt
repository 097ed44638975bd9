/*
 * Copies each app theme that a flow emits into the settings view model's UI state.
 */
package com.gartaza.app.features.settings.viewmodel

import com.gartaza.app.core.model.AppTheme
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ThemeCollector(private val viewModel: SettingsViewModel) : FlowCollector<AppTheme> {
    override suspend fun emit(theme: AppTheme) {
        viewModel._uiState.update { it.copy(theme = theme) }
    }
}
