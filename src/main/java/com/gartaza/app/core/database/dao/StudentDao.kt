/*
 * Both tables hold a single row with id 0. Upserts replace that whole row, and the flows emit null
 * while the row is absent.
 */
package com.gartaza.app.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartaza.app.core.database.entity.StudentEntity
import com.gartaza.app.core.database.entity.StudyPreferencesEntity
import kotlinx.coroutines.flow.Flow

/** The single-row student profile and study preferences tables. */
@Dao
interface StudentDao {
    /**
     * The replace strategy means writing the id 0 row again overwrites the profile, so the table
     * keeps one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertStudent(student: StudentEntity)

    @Query("SELECT * FROM student WHERE id = 0")
    fun observeStudent(): Flow<StudentEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertPreferences(preferences: StudyPreferencesEntity)

    @Query("SELECT * FROM study_preferences WHERE id = 0")
    fun observePreferences(): Flow<StudyPreferencesEntity?>

    /**
     * Returns null until preferences are first saved, so callers need defaults.
     */
    @Query("SELECT * FROM study_preferences WHERE id = 0")
    suspend fun getPreferencesOnce(): StudyPreferencesEntity?
}
