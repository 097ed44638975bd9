/*
 * Reads the daily revision target minutes from each Preferences snapshot and forwards that Int
 * downstream.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

internal class DailyRevisionTargetMinutesFlowCollector(
    private val collector: FlowCollector<Int>,
) : FlowCollector<Preferences> {
    suspend override fun emit(value: Preferences) {
        // An unset key yields 15; any stored value, including zero or a negative number, is
        // forwarded unchanged.
        collector.emit(value[PreferencesKeys.DAILY_REVISION_TARGET_MINUTES] ?: 15)
    }
}
