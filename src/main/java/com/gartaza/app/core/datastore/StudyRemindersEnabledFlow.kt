/*
 * A cold Flow: each collect call starts a fresh upstream collection, wrapped in a new
 * StudyRemindersEnabledCollector.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StudyRemindersEnabledFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(StudyRemindersEnabledCollector(collector))
    }
}
