package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * A read failure that is an IOException becomes empty Preferences; anything else is rethrown.
 */
suspend fun aiConfigCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        val prefs = emptyPreferences()
        collector.emit(prefs)
    } else {
        throw e
    }
}
