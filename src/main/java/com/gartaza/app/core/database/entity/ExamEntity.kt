/*
 * An exam row keyed by id. actualScore stays null until a score is recorded, and targetDate orders
 * exam lists.
 */
package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "exams")
data class ExamEntity(
    @PrimaryKey val id: String,
    val title: String,
    val subjectId: String?,
    val targetDate: Long,
    val notes: String?,
    val actualScore: Int?,
    val isCompleted: Boolean,
    val createdAt: Long,
)
