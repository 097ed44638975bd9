/*
 * Recovers from an IOException by emitting empty preferences, and lets every other throwable
 * escape unchanged.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

suspend fun appBlockerPasscodeCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        // The collector then receives a snapshot where every key reads as null.
        collector.emit(emptyPreferences())
    } else {
        throw e
    }
}
