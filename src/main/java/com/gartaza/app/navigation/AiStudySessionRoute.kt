/*
 * Reads the subject and chapter ids from the back-stack entry's arguments and builds an
 * AiStudySessionViewModel from them and four repositories held by the app container. It then hands
 * that view model and a back callback to AiStudySessionScreen. The view model is held with
 * remember, not in a navigation-scoped store, so it lives only as long as this composition.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.practice.ui.AiStudySessionScreen
import com.gartaza.app.features.practice.viewmodel.AiStudySessionViewModel

/**
 * Route composable for AI Study Session.
 */
class AiStudySessionRoute(
    private val navController: NavHostController,
    private val container: GartaZaAppContainer,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Either id is null when the arguments bundle is absent or lacks that key, and the null is
        // passed unchanged to the view model.
        val subjectId = backStackEntry.arguments?.getString("subjectId")
        val chapterId = backStackEntry.arguments?.getString("chapterId")

        // Keying on both ids rebuilds the view model, and its repository wiring, only when an id
        // changes.
        val viewModel =
            remember(subjectId, chapterId) {
                AiStudySessionViewModel(
                    subjectId,
                    chapterId,
                    subjectRepository = container.subjectRepository,
                    chapterRepository = container.chapterRepository,
                    recallRepository = container.recallRepository,
                    studySessionRepository = container.studySessionRepository,
                )
            }

        val onNavigateBack: () -> Unit =
            remember(navController) {
                { navController.popBackStack() }
            }

        AiStudySessionScreen(
            viewModel = viewModel,
            onNavigateBack = onNavigateBack,
        )
    }
}
