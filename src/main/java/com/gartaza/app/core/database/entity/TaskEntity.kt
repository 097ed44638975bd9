package com.gartaza.app.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A task row; [priority] and [status] hold TaskPriority/TaskStatus names. */
@Entity(tableName = "tasks")
data class TaskEntity(
    @PrimaryKey val id: String,
    val title: String,
    val description: String?,
    val subjectId: String?,
    val chapterId: String?,
    val dueAt: Long?,
    val priority: String,
    val status: String,
)
