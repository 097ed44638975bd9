/*
 * Maps each preferences snapshot to the study reminders flag and forwards it downstream, so there
 * is one boolean for each upstream emission.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class StudyRemindersEnabledCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    // Reminders are on unless explicitly turned off.
    override suspend fun emit(value: Preferences) {
        collector.emit(value[GartaZaPreferencesDataSource.PreferencesKeys.STUDY_REMINDERS_ENABLED] ?: true)
    }
}
