/*
 * Deletes one task by id, delegating directly to the task repository.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.TaskRepository

class DeleteTaskUseCase(private val taskRepository: TaskRepository) {
    suspend operator fun invoke(taskId: String) {
        taskRepository.deleteTask(taskId)
    }
}
