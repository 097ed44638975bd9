/*
 * Turns each Preferences snapshot into the custom accent hex string and forwards it downstream.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource.PreferencesKeys
import kotlinx.coroutines.flow.FlowCollector

internal class AccentHexFlowCollector(
    private val collector: FlowCollector<String>,
) : FlowCollector<Preferences> {
    suspend override fun emit(value: Preferences) {
        // When the key is unset, the fixed default is emitted instead; a stored string is passed
        // on as is, without format checks.
        collector.emit(value[PreferencesKeys.CUSTOM_ACCENT_HEX] ?: "#D4A373")
    }
}
