/*
 * Emits empty preferences when the error is an IOException, and rethrows any other throwable to
 * the caller.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

suspend fun dailyReminderTimeCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        // Empty preferences contain no entries, so any key read here returns null.
        collector.emit(emptyPreferences())
    } else {
        throw e
    }
}
