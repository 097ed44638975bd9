/*
 * Provides the view models for the today screen, a single study session and the notification
 * center, each scoped to its back-stack entry. Today's view model takes the widest set of inputs:
 * use cases for today's data, exams, due flashcards and recall; the repositories behind them; and
 * the database, alarm scheduler and preferences source.
 */
package com.gartaza.app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.notifications.viewmodel.NotificationCenterViewModel
import com.gartaza.app.features.today.viewmodel.StudySessionViewModel
import com.gartaza.app.features.today.viewmodel.TodayViewModel

@Composable
fun rememberTodayViewModel(container: GartaZaAppContainer): TodayViewModel = viewModel(
    factory = viewModelFactory {
        initializer {
            // with(container) resolves each argument to the container property of the same name.
            with(container) {
                TodayViewModel(
                    getTodayDataUseCase = getTodayDataUseCase,
                    getExamsUseCase = getExamsUseCase,
                    getDueFlashcardsUseCase = getDueFlashcardsUseCase,
                    getRecallDashboardUseCase = getRecallDashboardUseCase,
                    subjectRepository = subjectRepository,
                    chapterRepository = chapterRepository,
                    taskRepository = taskRepository,
                    plannerRepository = plannerRepository,
                    mistakeRepository = mistakeRepository,
                    recallRepository = recallRepository,
                    database = database,
                    alarmScheduler = alarmScheduler,
                    preferencesDataSource = preferencesDataSource,
                )
            }
        }
    },
)

/**
 * sessionId is captured when the entry first creates the view model; later calls in that entry
 * return the same instance whatever id they pass.
 */
@Composable
fun rememberStudySessionViewModel(container: GartaZaAppContainer, sessionId: String): StudySessionViewModel = viewModel(
    factory = viewModelFactory {
        initializer {
            StudySessionViewModel(
                sessionId = sessionId,
                studySessionRepository = container.studySessionRepository,
                subjectRepository = container.subjectRepository,
                chapterRepository = container.chapterRepository,
                deleteSessionUseCase = container.deleteSessionUseCase,
            )
        }
    },
)

/**
 * The notification center reads only the preferences source.
 */
@Composable
fun rememberNotificationCenterViewModel(container: GartaZaAppContainer): NotificationCenterViewModel = viewModel(
    factory = viewModelFactory { initializer { NotificationCenterViewModel(container.preferencesDataSource) } },
)
