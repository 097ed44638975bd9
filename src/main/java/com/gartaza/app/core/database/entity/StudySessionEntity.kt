/*
 * A study session row. scheduledStart marks it as planned, and completedAt, once set, marks it
 * done so that its actualMinutes are counted.
 */
package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "study_sessions")
data class StudySessionEntity(
    @PrimaryKey val id: String,
    val subjectId: String?,
    val chapterId: String?,
    val customTitle: String?,
    val scheduledStart: Long?,
    val plannedMinutes: Int,
    val actualMinutes: Int,
    val completedAt: Long?,
)
