/*
 * Recovers a Preferences flow from read failures: an IOException becomes one empty Preferences, so
 * readers see defaults; other exceptions propagate.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.fallbackDailyRevisionTargetMinutes(exception: Throwable) {
    if (exception is IOException) {
        emit(emptyPreferences())
    } else {
        throw exception
    }
}
