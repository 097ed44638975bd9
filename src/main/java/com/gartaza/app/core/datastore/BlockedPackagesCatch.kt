/*
 * Recovers from an IOException by emitting an empty preferences snapshot, and rethrows any other
 * throwable unchanged.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

suspend fun blockedPackagesCatch(collector: FlowCollector<Preferences>, e: Throwable) {
    if (e is IOException) {
        collector.emit(emptyPreferences())
    } else {
        // Anything other than an IOException, such as cancellation, stays visible to the caller.
        throw e
    }
}
