/*
 * Builds an AppState from each Preferences snapshot and emits it downstream, filling unset keys
 * with defaults and resolving the stored theme name to an AppTheme.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource.PreferencesKeys
import com.gartaza.app.core.model.AppState
import com.gartaza.app.core.model.AppTheme
import kotlinx.coroutines.flow.FlowCollector

class AppStateFlowCollector(private val collector: FlowCollector<AppState>) :
    FlowCollector<Preferences> {
    suspend override fun emit(value: Preferences) {
        // When the key is absent, this yields SYSTEM's own name, so valueOf succeeds without
        // reaching the fallback.
        val themeString: String = value[PreferencesKeys.THEME_PREFERENCE] ?: AppTheme.SYSTEM.name
        // An unknown stored theme name falls back to the system theme.
        val theme: AppTheme = try {
            AppTheme.valueOf(themeString)
        } catch (e: IllegalArgumentException) {
            AppTheme.SYSTEM
        }
        // Missing keys default to first launch true, onboarding not completed and accent
        // "#D4A373". The last two arguments are fixed at true and false whatever is stored.
        collector.emit(AppState(
            value[PreferencesKeys.FIRST_LAUNCH] ?: true,
            value[PreferencesKeys.ONBOARDING_COMPLETED] ?: false,
            theme,
            value[PreferencesKeys.CUSTOM_ACCENT_HEX] ?: "#D4A373",
            true,
            false
        ))
    }
}
