/*
 * Keeps the task list shown through a filter and drives the add/edit sheet over the task, subject
 * and chapter repositories. One combined flow of tasks, subjects and the filter rebuilds the list
 * state whenever any of them emits, and it also keeps the unfiltered tasks for actions by id. The
 * sheet's open flag, the task under edit and the error message all live in the same state object,
 * so each open or close also clears the last error. Saves and deletes run in viewModelScope and
 * close the sheet once they finish.
 */
package com.gartaza.app.features.tasks.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.Task
import com.gartaza.app.domain.model.TaskFilter
import com.gartaza.app.domain.model.TaskItem
import com.gartaza.app.domain.model.TaskPriority
import com.gartaza.app.domain.model.TaskStatus
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.SubjectRepository
import com.gartaza.app.domain.repository.TaskRepository
import com.gartaza.app.domain.usecase.CreateTaskUseCase
import com.gartaza.app.domain.usecase.DeleteTaskUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The task list under its filter, and the add/edit sheet. Saving goes through [CreateTaskUseCase]
 * (an edit stores the new version, then deletes the old one), deleting through [DeleteTaskUseCase].
 */
class TasksViewModel(
    private val taskRepository: TaskRepository,
    subjectRepository: SubjectRepository,
    private val chapterRepository: ChapterRepository,
    private val createTaskUseCase: CreateTaskUseCase,
    private val deleteTaskUseCase: DeleteTaskUseCase,
) : ViewModel() {

    /**
     * Private mutable state behind a read-only view. All writes go through update, which retries
     * on conflict, so concurrent coroutines do not overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(TasksUiState())
    val uiState: StateFlow<TasksUiState> = _uiState.asStateFlow()

    /**
     * Held as a flow so that changing it re-runs the combine below. The list is filtered nowhere
     * else.
     */
    private val filter = MutableStateFlow(TaskFilter.ALL)

    /** Every task, whatever the filter shows, so an undo finds a task the filter has hidden. */
    private var allTasks = emptyList<TaskItem>()

    init {
        // combine emits only after all three sources have produced a first value, so isLoading
        // stays true until both tasks and subjects have arrived. After that, any single emission
        // redoes the filtering with the latest values of the other two.
        combine(taskRepository.observeTasks(), subjectRepository.getAllSubjects(), filter) { tasks, subjects, shown ->
            allTasks = tasks
            _uiState.update { state ->
                state.copy(
                    tasks = tasks.filter { shown.includes(it.task.status) },
                    filter = shown,
                    subjects = subjects,
                    isLoading = false,
                )
            }
        }.launchIn(viewModelScope)
    }

    fun setFilter(shown: TaskFilter) {
        filter.value = shown
    }

    fun openAddTaskSheet() = _uiState.update { it.copy(isAddTaskSheetOpen = true, editingTask = null, errorMessage = null) }

    fun openEditTask(task: Task) = _uiState.update { it.copy(isAddTaskSheetOpen = false, editingTask = task, errorMessage = null) }

    fun closeTaskSheet() = _uiState.update { it.copy(isAddTaskSheetOpen = false, editingTask = null, errorMessage = null) }

    /** Completes an open task, or opens a completed one again. */
    fun toggleTaskCompletion(taskId: String) {
        // Searches the unfiltered list, so a task the current filter hides can still be toggled.
        // An unknown id does nothing.
        val task = allTasks.firstOrNull { it.task.id == taskId }?.task ?: return
        val status = if (task.status == TaskStatus.COMPLETED) TaskStatus.TODO else TaskStatus.COMPLETED
        viewModelScope.launch { taskRepository.setTaskStatus(taskId, status) }
    }

    /**
     * Stores the sheet's task; an edit keeps the old task's description, due time, priority and
     * completion. A blank title is refused with the use case's message and the sheet stays open.
     */
    fun saveTask(title: String, subjectId: String?, chapterId: String?) {
        // Read before the coroutine starts, so closing or switching the sheet while the save runs
        // does not change which task gets replaced.
        val editing = _uiState.value.editingTask
        viewModelScope.launch {
            val saved = try {
                createTaskUseCase(
                    title = title,
                    description = editing?.description,
                    subjectId = subjectId,
                    chapterId = chapterId,
                    dueAt = editing?.dueAt,
                    priority = editing?.priority ?: TaskPriority.MEDIUM,
                )
            } catch (e: IllegalArgumentException) {
                // Only IllegalArgumentException is caught here. The message stays in state until a
                // later sheet open or close clears it.
                _uiState.update { it.copy(errorMessage = e.message) }
                return@launch
            }
            // The replacement already exists by this point, so the old task is deleted only after
            // the create has succeeded. Completion is copied by id onto the saved task because the
            // create call takes no status.
            if (editing != null) {
                deleteTaskUseCase(editing.id)
                if (editing.status == TaskStatus.COMPLETED) taskRepository.setTaskStatus(saved.id, TaskStatus.COMPLETED)
            }
            closeTaskSheet()
        }
    }

    fun deleteTask(taskId: String) {
        viewModelScope.launch {
            deleteTaskUseCase(taskId)
            // Runs whatever the sheet was showing and clears the edit target and any error once
            // the delete returns.
            closeTaskSheet()
        }
    }

    /**
     * A one-off suspending read rather than a flow, so the caller gets the chapters as they are at
     * the moment of the call.
     */
    suspend fun chaptersFor(subjectId: String): List<Chapter> = chapterRepository.getChaptersForSubjectOnce(subjectId)

    /**
     * An exhaustive when over the filter, so a new TaskFilter value will not compile until it is
     * given a rule here.
     */
    private fun TaskFilter.includes(status: TaskStatus) = when (this) {
        TaskFilter.ALL -> true
        TaskFilter.TODO -> status == TaskStatus.TODO
        TaskFilter.COMPLETED -> status == TaskStatus.COMPLETED
    }
}
