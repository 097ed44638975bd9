/*
 * An IOException becomes one emitted empty preferences snapshot; any other throwable is rethrown
 * to the caller.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

suspend fun appStateCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        collector.emit(emptyPreferences())
    } else {
        // Non-IO errors, including cancellation, are rethrown rather than masked by the empty
        // fallback.
        throw e
    }
}
