/*
 * Shows the detail screen for one study session. It reads the `sessionId` argument from the back
 * stack entry and gets a view model for that id from the container. It then connects the screen's
 * back, open-chapter and start-timer callbacks to the navigation controller.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.today.ui.StudySessionDetailScreen
import com.gartaza.app.features.today.viewmodel.StudySessionViewModel

/** Study session destination; reads the `sessionId` route argument. */
internal class StudySessionDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // A missing arguments bundle or key gives an empty string instead of null, so the view
        // model helper always gets a non-null id.
        val sessionId = entry.arguments?.getString("sessionId").orEmpty()
        val vm: StudySessionViewModel = rememberStudySessionViewModel(container, sessionId)

        // popBackStack returns a Boolean, and the trailing Unit makes this lambda a () -> Unit
        // callback. Keying remember on navController keeps the same lambda instance across
        // recompositions.
        val navigateBack = remember(navController) { { navController.popBackStack(); Unit } }
        val openChapter = remember(navController) {
            { chapterId: String ->
                navController.navigate(Screen.ChapterDetail.createRoute(chapterId))
                Unit
            }
        }
        val startTimer = remember(navController) {
            {
                // Goes to the timer's fixed route with no arguments, so this session's id is not
                // passed to the timer screen.
                navController.navigate(Screen.StudyTimer.route)
                Unit
            }
        }

        StudySessionDetailScreen(
            viewModel = vm,
            onBack = navigateBack,
            onOpenChapter = openChapter,
            onStartLiveTimer = startTimer,
        )
    }
}
