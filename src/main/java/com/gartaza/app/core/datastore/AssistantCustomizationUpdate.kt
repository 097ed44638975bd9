/*
 * Writes an AssistantCustomization into DataStore preferences as a suspend edit block. It can be
 * passed wherever a suspend (MutablePreferences) -> Unit is expected, and each call overwrites six
 * keys from the one snapshot held in the constructor.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

import com.gartaza.app.core.assistant.AssistantCustomization

class AssistantCustomizationUpdate(private val customization: AssistantCustomization) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        // Theme glow and persona are stored as their name strings, so renaming those values
        // changes what gets saved; the four flags below are stored as plain booleans.
        prefs[GartaZaPreferencesDataSource.PreferencesKeys.ASSISTANT_THEME_GLOW] = customization.themeGlow.name
        prefs[GartaZaPreferencesDataSource.PreferencesKeys.ASSISTANT_PERSONA] = customization.persona.name
        prefs[GartaZaPreferencesDataSource.PreferencesKeys.ASSISTANT_AUTO_LISTEN] = customization.autoListenOnLaunch
        prefs[GartaZaPreferencesDataSource.PreferencesKeys.ASSISTANT_SPEAK_RESPONSES] = customization.speakResponses
        prefs[GartaZaPreferencesDataSource.PreferencesKeys.ASSISTANT_AUTO_CAPTURE_SCREEN] = customization.autoCaptureScreen
        prefs[GartaZaPreferencesDataSource.PreferencesKeys.ASSISTANT_HAPTIC_FEEDBACK] = customization.hapticFeedback
    }
}
