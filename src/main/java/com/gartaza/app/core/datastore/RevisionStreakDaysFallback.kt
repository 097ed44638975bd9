/*
 * Substitutes empty Preferences for an IOException so readers see defaults; any non-IO exception
 * is rethrown to the collector's caller.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.fallbackRevisionStreakDays(exception: Throwable) {
    if (exception is IOException) {
        emit(emptyPreferences())
    } else {
        throw exception
    }
}
