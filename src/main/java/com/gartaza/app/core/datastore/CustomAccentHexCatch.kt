/*
 * Replaces an IOException with one emitted empty preferences snapshot and rethrows every other
 * throwable.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

suspend fun customAccentHexCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        // The collector receives a snapshot with no keys, so each lookup yields null.
        collector.emit(emptyPreferences())
    } else {
        throw e
    }
}
