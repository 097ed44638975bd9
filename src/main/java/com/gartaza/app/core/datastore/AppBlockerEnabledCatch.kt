/*
 * Emits an empty preferences snapshot when the failure is an IOException, and rethrows any other
 * throwable.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

suspend fun appBlockerEnabledCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        collector.emit(emptyPreferences())
    } else {
        // CancellationException is not an IOException, so cancellation still propagates here.
        throw e
    }
}
