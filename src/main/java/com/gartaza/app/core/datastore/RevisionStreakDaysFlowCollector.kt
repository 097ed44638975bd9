/*
 * Reads the revision streak day count from each Preferences snapshot and forwards that Int
 * downstream.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

internal class RevisionStreakDaysFlowCollector(
    private val collector: FlowCollector<Int>,
) : FlowCollector<Preferences> {
    suspend override fun emit(value: Preferences) {
        // An unset key yields 0, the same value as a stored streak of zero days.
        collector.emit(value[PreferencesKeys.REVISION_STREAK_DAYS] ?: 0)
    }
}
