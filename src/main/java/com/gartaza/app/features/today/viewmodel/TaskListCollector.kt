/*
 * Replaces today's task list in the UI state with each emitted list as a whole, without merging it
 * with the previous one.
 */
package com.gartaza.app.features.today.viewmodel

import com.gartaza.app.domain.model.TaskItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TaskListCollector(
    private val viewModel: TodayViewModel
) : FlowCollector<List<TaskItem>> {
    override suspend fun emit(tasks: List<TaskItem>) {
        viewModel._uiState.update { it.copy(todaysTasks = tasks) }
    }
}
