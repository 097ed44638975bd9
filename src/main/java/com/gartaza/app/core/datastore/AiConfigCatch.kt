/*
 * Recovers from an IOException by emitting an empty preferences snapshot and rethrows every other
 * throwable.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

suspend fun aiConfigCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        // Empty preferences hold no keys, so any lookup returns null.
        collector.emit(emptyPreferences())
    } else {
        throw e
    }
}
