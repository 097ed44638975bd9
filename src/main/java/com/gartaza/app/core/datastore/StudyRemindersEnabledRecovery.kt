/*
 * Catch handler for a preferences flow. An IOException is replaced by one empty snapshot, so
 * readers see their defaults, such as reminders on.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import java.io.IOException

import kotlinx.coroutines.flow.FlowCollector

class StudyRemindersEnabledRecovery : suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    // Read failures fall back to empty preferences; other errors are rethrown.
    override suspend fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        if (e is IOException) {
            // The handler then returns, so the error is not passed on.
            collector.emit(emptyPreferences())
        } else {
            throw e
        }
    }
}
