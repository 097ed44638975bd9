/*
 * Records a revision on a given epoch day inside a preferences edit. Because the edit block
 * returns Unit, it reports the resulting streak back to the caller through the shared IntRef.
 */
package com.gartaza.app.core.datastore

import androidx.datastore.preferences.core.MutablePreferences

import kotlin.jvm.internal.Ref

class RevisionStreakUpdate(private val updatedStreak: Ref.IntRef, private val todayEpochDay: Long) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // On first use both reads default to zero, so the streak always comes out as 1.
        val lastRevisionDay = preferences[GartaZaPreferencesDataSource.PreferencesKeys.LAST_REVISION_EPOCH_DAY] ?: 0L
        val storedStreak = preferences[GartaZaPreferencesDataSource.PreferencesKeys.REVISION_STREAK_DAYS] ?: 0
        // Same day keeps the streak, the next day extends it, any gap restarts it.
        val newStreak = when (lastRevisionDay) {
            // A stored 0 on the same day is raised to 1.
            todayEpochDay -> storedStreak.coerceAtLeast(1)
            todayEpochDay - 1 -> storedStreak + 1
            else -> 1
        }
        // Example: last day 100, today 101, stored 4 gives 5; today 103 gives 1.
        updatedStreak.element = newStreak
        preferences[GartaZaPreferencesDataSource.PreferencesKeys.REVISION_STREAK_DAYS] = updatedStreak.element
        preferences[GartaZaPreferencesDataSource.PreferencesKeys.LAST_REVISION_EPOCH_DAY] = todayEpochDay
    }
}
