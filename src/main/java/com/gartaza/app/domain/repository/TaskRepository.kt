/*
 * Stores tasks with their priority and status written as enum constant names. When observing, it
 * turns those names back into values with valueOf and wraps each Task in a TaskItem.
 */
package com.gartaza.app.domain.repository

import com.gartaza.app.core.database.dao.TaskDao
import com.gartaza.app.core.database.entity.TaskEntity
import com.gartaza.app.domain.model.Task
import com.gartaza.app.domain.model.TaskItem
import com.gartaza.app.domain.model.TaskPriority
import com.gartaza.app.domain.model.TaskStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Tasks in the app's database. */
class TaskRepository(private val taskDao: TaskDao) {

    /** Stores the task and returns it as stored. */
    suspend fun createTask(task: Task): Task {
        // The id is the one the caller put in task; nothing is generated here.
        taskDao.insert(
            TaskEntity(
                task.id, task.title, task.description, task.subjectId, task.chapterId, task.dueAt,
                task.priority.name, task.status.name,
            ),
        )
        // Returns the argument as passed, not a row read back.
        return task
    }

    suspend fun deleteTask(id: String) = taskDao.deleteById(id)

    /**
     * Writes the status by its constant name, the same form observeTasks reads with valueOf.
     */
    suspend fun setTaskStatus(id: String, status: TaskStatus) = taskDao.updateStatus(id, status.name)

    /** Open tasks before completed ones, each by due time with undated tasks last. */
    fun observeTasks(): Flow<List<TaskItem>> = taskDao.observeTasks().map { list ->
        list.map {
            // valueOf needs each stored name to match a constant exactly, so renaming TaskPriority
            // or TaskStatus constants affects reading rows already stored.
            TaskItem(
                Task(
                    it.id, it.title, it.description, it.subjectId, it.chapterId, it.dueAt,
                    TaskPriority.valueOf(it.priority), TaskStatus.valueOf(it.status),
                ),
            )
        }
    }
}
