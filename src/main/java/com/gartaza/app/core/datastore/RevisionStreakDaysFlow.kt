/*
 * Turns each upstream Preferences snapshot into the revision streak day count by delegating each
 * emission to RevisionStreakDaysFlowCollector.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RevisionStreakDaysFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(RevisionStreakDaysFlowCollector(collector))
    }
}
