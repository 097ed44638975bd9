/*
 * Turns a Preferences flow into a String flow: each collect subscribes to the source again through
 * a DailyReminderTimeCollector wrapping the caller.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DailyReminderTimeFlow(private val source: Flow<Preferences>) :
    Flow<String> {
    suspend override fun collect(collector: FlowCollector<String>) {
        source.collect(DailyReminderTimeCollector(collector))
    }
}
