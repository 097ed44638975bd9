/*
 * Reads the last revision epoch day from each Preferences snapshot and forwards that Long
 * downstream.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

internal class LastRevisionEpochDayFlowCollector(
    private val collector: FlowCollector<Long>,
) : FlowCollector<Preferences> {
    suspend override fun emit(value: Preferences) {
        // An unset key yields 0L, so downstream code cannot tell it apart from a stored 0.
        collector.emit(value[PreferencesKeys.LAST_REVISION_EPOCH_DAY] ?: 0L)
    }
}
