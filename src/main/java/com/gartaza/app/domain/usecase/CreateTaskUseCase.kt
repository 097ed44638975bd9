package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Task
import com.gartaza.app.domain.model.TaskPriority
import com.gartaza.app.domain.model.TaskStatus
import com.gartaza.app.domain.repository.TaskRepository

class CreateTaskUseCase(private val taskRepository: TaskRepository) {
    suspend operator fun invoke(
        title: String,
        description: String? = null,
        subjectId: String? = null,
        chapterId: String? = null,
        dueAt: Long? = null,
        priority: TaskPriority = TaskPriority.MEDIUM
    ): Task {
        val cleanTitle = title.trim()
        // A title made only of whitespace fails here with IllegalArgumentException, before
        // anything is saved.
        require(cleanTitle.isNotEmpty()) { "Task title cannot be empty" }

        // A description that trims to empty is stored as null.
        return taskRepository.createTask(
            Task(
                title = cleanTitle,
                description = description?.trim()?.takeIf { it.isNotEmpty() },
                subjectId = subjectId,
                chapterId = chapterId,
                dueAt = dueAt,
                priority = priority,
                status = TaskStatus.TODO
            )
        )
    }
}
