/*
 * Removes every key from the preferences being edited, not just one.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.resetAllPreferences() {
    clear()
}
