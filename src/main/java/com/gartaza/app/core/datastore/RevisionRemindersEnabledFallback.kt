/*
 * Recovers a failed preferences read: an IOException yields one empty Preferences, leaving
 * defaults in effect; other exceptions are rethrown.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.fallbackRevisionRemindersEnabled(exception: Throwable) {
    if (exception is IOException) {
        emit(emptyPreferences())
    } else {
        throw exception
    }
}
