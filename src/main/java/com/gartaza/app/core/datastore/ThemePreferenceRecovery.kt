/*
 * Handler with the catch-block signature for a preferences flow. On an IOException it emits one
 * empty snapshot so readers fall back to their defaults; other throwables propagate unchanged.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

class ThemePreferenceRecovery : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    // Read failures fall back to empty preferences; other errors are rethrown.
    override suspend fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        if (e is IOException) {
            collector.emit(emptyPreferences())
        } else {
            throw e
        }
    }
}
