package com.gartaza.app.domain.model

import java.util.UUID

/** A to-do item, optionally tied to a subject/chapter; [dueAt] is epoch milliseconds. */
data class Task(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val description: String?,
    val subjectId: String?,
    val chapterId: String?,
    val dueAt: Long?,
    val priority: TaskPriority,
    val status: TaskStatus,
)

/** A task as lists show it. */
data class TaskItem(val task: Task)

enum class TaskStatus { TODO, COMPLETED }

enum class TaskPriority { LOW, MEDIUM, HIGH }

/** Which tasks a list shows: all, open ones or completed ones. */
enum class TaskFilter { ALL, TODO, COMPLETED }
