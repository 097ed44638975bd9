/*
 * Adapts a (String) -> Unit callback so that calling it opens the edit flow for the task of the
 * item given at construction.
 */
package com.gartaza.app.features.tasks.ui

import com.gartaza.app.domain.model.TaskItem
import com.gartaza.app.features.tasks.viewmodel.TasksViewModel

internal class TasksScreenEditTask(private val viewModel: TasksViewModel, private val taskItem: TaskItem) : (String) -> Unit {
    override fun invoke(taskId: String) {
        viewModel.openEditTask(taskItem.task)
    }
}
