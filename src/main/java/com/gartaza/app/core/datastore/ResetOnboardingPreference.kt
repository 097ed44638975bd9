/*
 * Marks onboarding incomplete by writing false to its key, not removing it; other keys stay.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource.PreferencesKeys

internal fun MutablePreferences.resetOnboardingPreference() {
    this[PreferencesKeys.ONBOARDING_COMPLETED] = false
}
