/*
 * Wraps the view model's openAddTaskSheet as a plain () -> Unit callback.
 */
package com.gartaza.app.features.tasks.ui

import com.gartaza.app.features.tasks.viewmodel.TasksViewModel

internal class TasksScreenOpenAddTaskSheet(
    private val viewModel: TasksViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openAddTaskSheet()
    }
}
