/*
 * Supplies the composables that the revision destinations call to get their view models. Each is
 * built by a viewModelFactory whose initializer takes DAOs, repositories, use cases and the
 * preferences source from the container. Because viewModel() is called without a key, the instance
 * is bound to the current back-stack entry. Arguments such as sessionType, subjectId or chapterId
 * are captured only when the entry first creates the view model, and a later call in the same
 * entry returns that instance whatever values it passes.
 */
package com.gartaza.app.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.practice.audiowalk.FeynmanAudioWalkViewModel
import com.gartaza.app.features.practice.viewmodel.ActiveRecallRunnerViewModel
import com.gartaza.app.features.practice.viewmodel.RevisionDashboardViewModel
import com.gartaza.app.features.progress.viewmodel.ProgressViewModel

// Revision: the view models of the revision dashboard, recall runner, progress and audio walk.

@Composable
fun rememberRevisionDashboardViewModel(container: GartaZaAppContainer): RevisionDashboardViewModel = viewModel(
    factory = viewModelFactory {
        initializer {
            // recallDao() is fetched from the database at creation, so the view model holds the
            // DAO itself rather than the container.
            RevisionDashboardViewModel(
                recallDao = container.database.recallDao(),
                chapterRepository = container.chapterRepository,
                getRecallDashboardUseCase = container.getRecallDashboardUseCase,
                preferences = container.preferencesDataSource,
            )
        }
    },
)

/**
 * chapterId is nullable, matching the optional chapterId query parameter of the active recall
 * route.
 */
@Composable
fun rememberActiveRecallRunnerViewModel(
    container: GartaZaAppContainer,
    sessionType: String,
    chapterId: String?,
): ActiveRecallRunnerViewModel = viewModel(
    factory = viewModelFactory {
        initializer {
            ActiveRecallRunnerViewModel(
                sessionType = sessionType,
                chapterId = chapterId,
                recallDao = container.database.recallDao(),
                flashcardDao = container.database.flashcardDao(),
                preferences = container.preferencesDataSource,
            )
        }
    },
)

@Composable
fun rememberProgressViewModel(container: GartaZaAppContainer): ProgressViewModel = viewModel(
    factory = viewModelFactory { initializer { ProgressViewModel(container.getAcademicProgressUseCase) } },
)

/**
 * Both ids are nullable, since the audio walk route lets either be left out.
 */
@Composable
fun rememberFeynmanAudioWalkViewModel(
    container: GartaZaAppContainer,
    subjectId: String?,
    chapterId: String?,
): FeynmanAudioWalkViewModel = viewModel(
    factory = viewModelFactory {
        initializer {
            FeynmanAudioWalkViewModel(
                subjectId = subjectId,
                chapterId = chapterId,
                recallDao = container.database.recallDao(),
                chapterRepository = container.chapterRepository,
            )
        }
    },
)
