package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

suspend fun dailyReminderEnabledCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        val prefs = emptyPreferences()
        // Empty Preferences stand in for the unreadable store, so lookups find no keys.
        collector.emit(prefs)
    } else {
        throw e
    }
}
