/*
 * Maps each Preferences snapshot to the stored daily reminder time string, emitting "19:00" when
 * none is stored; the string is passed on unparsed.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

class DailyReminderTimeCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Preferences> {
    suspend override fun emit(value: Preferences) {
        collector.emit(value[PreferencesKeys.DAILY_REMINDER_TIME] ?: "19:00")
    }
}
