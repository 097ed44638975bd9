/*
 * Stores the theme by its enum name under the theme key when invoked on MutablePreferences, the
 * form AppStateFlowCollector reads back with AppTheme.valueOf.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource.PreferencesKeys
import com.gartaza.app.core.model.AppTheme

class SetThemePreference(private val theme: AppTheme) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesKeys.THEME_PREFERENCE] = theme.name
    }
}
