/*
 * Maps each Preferences snapshot to the daily reminder flag and emits it downstream; an unset key
 * counts as enabled, so true is emitted.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

class DailyReminderEnabledCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
    suspend override fun emit(value: Preferences) {
        collector.emit(value[PreferencesKeys.DAILY_REMINDER_ENABLED] ?: true)
    }
}
