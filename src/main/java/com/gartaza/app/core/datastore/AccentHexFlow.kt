/*
 * Turns each upstream Preferences snapshot into the accent hex string by wrapping the downstream
 * collector in AccentHexFlowCollector.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AccentHexFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(AccentHexFlowCollector(collector))
    }
}
