/*
 * Recovers from an IOException by emitting empty Preferences, so readers get default values; every
 * other exception is rethrown unchanged.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Preferences>.fallbackOnboardingCompleted(exception: Throwable) {
    if (exception is IOException) {
        emit(emptyPreferences())
    } else {
        throw exception
    }
}
