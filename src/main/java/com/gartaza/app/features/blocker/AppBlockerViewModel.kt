package com.gartaza.app.features.blocker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The blocker switch as stored; off until the stored flag has been read. */
data class AppBlockerUiState(val isBlockerEnabled: Boolean = false)

/** Reads and stores the app-blocker flag of the app's preferences. */
class AppBlockerViewModel(private val preferencesDataSource: GartaZaPreferencesDataSource) : ViewModel() {

    val uiState: StateFlow<AppBlockerUiState> = preferencesDataSource.appBlockerEnabled
        .map { AppBlockerUiState(isBlockerEnabled = it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, AppBlockerUiState())

    fun toggleBlockerEnabled(enabled: Boolean) {
        viewModelScope.launch { preferencesDataSource.setAppBlockerEnabled(enabled) }
    }
}
