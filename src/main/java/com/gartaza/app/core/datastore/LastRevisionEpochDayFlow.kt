/*
 * Turns each upstream Preferences snapshot into the last revision epoch day by delegating each
 * emission to LastRevisionEpochDayFlowCollector.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LastRevisionEpochDayFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(LastRevisionEpochDayFlowCollector(collector))
    }
}
