/*
 * Turns a Preferences flow into a Boolean flow: each collect subscribes to the source again
 * through a RevisionRemindersEnabledCollector wrapping the caller.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RevisionRemindersEnabledFlow(private val source: Flow<Preferences>) :
    Flow<Boolean> {
    suspend override fun collect(collector: FlowCollector<Boolean>) {
        source.collect(RevisionRemindersEnabledCollector(collector))
    }
}
