/*
 * Turns a Preferences flow into an AppState flow: each collect runs the source again, and an
 * AppStateFlowCollector builds one AppState per snapshot.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartaza.app.core.model.AppState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppStateFlow(private val source: Flow<Preferences>) : Flow<AppState> {
    suspend override fun collect(collector: FlowCollector<AppState>) {
        source.collect(AppStateFlowCollector(collector))
    }
}
