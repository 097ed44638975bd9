/*
 * Creates the tasks and planner view models, each once per back-stack entry, from the container's
 * repositories and use cases. Both read the subject and chapter repositories alongside their own.
 * The planner also receives the study preferences use case and the preferences source.
 */
package com.gartaza.app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.planner.viewmodel.PlannerViewModel
import com.gartaza.app.features.tasks.viewmodel.TasksViewModel

/**
 * The initializer runs only when the entry has no TasksViewModel yet, so returning to the list
 * keeps its state.
 */
@Composable
fun rememberTasksViewModel(container: GartaZaAppContainer): TasksViewModel = viewModel(
    factory = viewModelFactory {
        initializer {
            TasksViewModel(
                taskRepository = container.taskRepository,
                subjectRepository = container.subjectRepository,
                chapterRepository = container.chapterRepository,
                createTaskUseCase = container.createTaskUseCase,
                deleteTaskUseCase = container.deleteTaskUseCase,
            )
        }
    },
)

/**
 * The planner gets its own instance per entry and shares with tasks only the container objects
 * passed in.
 */
@Composable
fun rememberPlannerViewModel(container: GartaZaAppContainer): PlannerViewModel = viewModel(
    factory = viewModelFactory {
        initializer {
            PlannerViewModel(
                plannerRepository = container.plannerRepository,
                subjectRepository = container.subjectRepository,
                chapterRepository = container.chapterRepository,
                getUpcomingScheduleUseCase = container.getUpcomingScheduleUseCase,
                getStudyPreferencesUseCase = container.getStudyPreferencesUseCase,
                deletePlannerSessionUseCase = container.deletePlannerSessionUseCase,
                preferencesDataSource = container.preferencesDataSource,
            )
        }
    },
)
