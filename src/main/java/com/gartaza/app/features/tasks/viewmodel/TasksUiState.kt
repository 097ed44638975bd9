/*
 * An immutable snapshot of the tasks screen whose defaults describe the first load: no tasks,
 * filter ALL, still loading, nothing being edited, no error.
 */
package com.gartaza.app.features.tasks.viewmodel

import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.model.Task
import com.gartaza.app.domain.model.TaskFilter
import com.gartaza.app.domain.model.TaskItem

data class TasksUiState(val tasks: List<TaskItem> = emptyList(), val filter: TaskFilter = TaskFilter.ALL, val subjects: List<Subject> = emptyList(), val editingTask: Task? = null, val isAddTaskSheetOpen: Boolean = false, val isLoading: Boolean = true, val errorMessage: String? = null)
