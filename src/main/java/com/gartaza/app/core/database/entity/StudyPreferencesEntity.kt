package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The one study preferences row (id 0). */
@Entity(tableName = "study_preferences")
data class StudyPreferencesEntity(
    @PrimaryKey val id: Int = 0,
    val dailyGoalMinutes: Int,
    val examDate: Long?,
    val defaultSessionMinutes: Int,
)
