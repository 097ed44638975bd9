/*
 * Maps each Preferences snapshot to the app blocker flag and passes it downstream, emitting false
 * when the key has never been stored.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

class AppBlockerEnabledCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
    suspend override fun emit(value: Preferences) {
        collector.emit(value[PreferencesKeys.APP_BLOCKER_ENABLED] ?: false)
    }
}
