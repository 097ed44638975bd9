/*
 * Reads and writes the study preferences through StudentDao; both readers pass the stored row
 * through toModel, so they never yield null.
 */
package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.StudentDao
import com.gartaza.app.core.database.entity.StudyPreferencesEntity
import com.gartaza.app.domain.model.StudyPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The student's study preferences; the defaults of [StudyPreferences] apply until saved. */
class StudyPreferencesRepository(private val studentDao: StudentDao) {

    /**
     * Every save passes 0 as the entity's first field, so all saves write the same value there.
     */
    suspend fun savePreferences(prefs: StudyPreferences) = studentDao.upsertPreferences(
        with(prefs) { StudyPreferencesEntity(0, dailyGoalMinutes, examDate, defaultSessionMinutes) },
    )

    fun getPreferences(): Flow<StudyPreferences> = studentDao.observePreferences().map { it.toModel() }

    suspend fun getPreferencesOnce(): StudyPreferences = studentDao.getPreferencesOnce().toModel()
}

/**
 * A null row, meaning nothing saved yet, becomes StudyPreferences() with its defaults.
 */
private fun StudyPreferencesEntity?.toModel() = this?.let {
    StudyPreferences(it.dailyGoalMinutes, it.examDate, it.defaultSessionMinutes)
} ?: StudyPreferences()
