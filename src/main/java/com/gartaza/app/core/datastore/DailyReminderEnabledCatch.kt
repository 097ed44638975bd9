/*
 * An IOException yields an emitted empty preferences snapshot, while every other throwable is
 * rethrown as it is.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

suspend fun dailyReminderEnabledCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        collector.emit(emptyPreferences())
    } else {
        // Cancellation and other non-IO errors propagate instead of being hidden behind empty
        // data.
        throw e
    }
}
