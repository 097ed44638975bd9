/*
 * Turns each upstream Preferences snapshot into the daily revision target in minutes by delegating
 * each emission to DailyRevisionTargetMinutesFlowCollector.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DailyRevisionTargetMinutesFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(DailyRevisionTargetMinutesFlowCollector(collector))
    }
}
