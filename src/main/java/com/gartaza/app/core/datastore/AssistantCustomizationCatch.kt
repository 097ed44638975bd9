/*
 * Emits empty preferences for an IOException and rethrows every other throwable, so only I/O
 * failures are absorbed.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

suspend fun assistantCustomizationCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        // Every key read from this snapshot returns null.
        collector.emit(emptyPreferences())
    } else {
        throw e
    }
}
