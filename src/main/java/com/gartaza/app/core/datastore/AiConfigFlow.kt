/*
 * Turns stored preferences into AiConfig values: each collect call subscribes upstream afresh, and
 * AiConfigFlowCollector builds one config per snapshot.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartaza.app.domain.model.AiConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AiConfigFlow(
    private val upstream: Flow<Preferences>,
) : Flow<AiConfig> {
    override suspend fun collect(collector: FlowCollector<AiConfig>) {
        upstream.collect(AiConfigFlowCollector(collector))
    }
}
