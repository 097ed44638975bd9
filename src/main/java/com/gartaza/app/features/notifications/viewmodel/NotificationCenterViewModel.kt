package com.gartaza.app.features.notifications.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** The reminders the app keeps, as stored; null until the preferences are read. */
data class NotificationCenterUiState(
    val dailyReminderEnabled: Boolean,
    val dailyReminderTime: String,
    val revisionRemindersEnabled: Boolean,
    val studyRemindersEnabled: Boolean,
)

/** Reads the reminder preferences for the notification center. */
class NotificationCenterViewModel(preferencesDataSource: GartaZaPreferencesDataSource) : ViewModel() {
    val uiState: StateFlow<NotificationCenterUiState?> = with(preferencesDataSource) {
        combine(dailyReminderEnabled, dailyReminderTime, revisionRemindersEnabled, studyRemindersEnabled) { daily, time, revision, study ->
            NotificationCenterUiState(daily, time, revision, study)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)
}
