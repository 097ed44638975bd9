/*
 * Handles a completion toggle for one task. It flips the status through the view model. Only when
 * the task was not yet completed does it show a short snackbar, whose Undo action flips the status
 * back.
 */
package com.gartaza.app.features.tasks.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import com.gartaza.app.domain.model.TaskItem
import com.gartaza.app.domain.model.TaskStatus
import com.gartaza.app.features.tasks.viewmodel.TasksViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TasksScreenToggleTask(
    private val taskItem: TaskItem,
    private val viewModel: TasksViewModel,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
) : (String) -> Unit {
    override fun invoke(taskId: String) {
        // Read from the item this callback was built with, before toggling, so it reflects the
        // status before the change.
        val wasCompleted = taskItem.task.status == TaskStatus.COMPLETED
        viewModel.toggleTaskCompletion(taskId)
        if (!wasCompleted) {
            coroutineScope.launch {
                // showSnackbar suspends until the snackbar is dismissed or its action is pressed,
                // so the undo check runs afterwards inside the launched coroutine.
                val result = snackbarHostState.showSnackbar(
                    message         = "Task completed ✓",
                    actionLabel     = "Undo",
                    duration        = SnackbarDuration.Short,
                )
                if (result == SnackbarResult.ActionPerformed) {
                    viewModel.toggleTaskCompletion(taskId) // undo
                }
            }
        }
    }
}
