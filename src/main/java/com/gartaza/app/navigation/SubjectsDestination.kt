/*
 * Shows the list of subjects with a view model taken from the container. It turns the screen's
 * subject, study and revise events into navigation to the subject detail, AI study session and
 * revision dashboard routes.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.subjects.ui.SubjectsScreen
import com.gartaza.app.features.subjects.viewmodel.SubjectsViewModel

internal class SubjectsDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {

    @Composable
    operator fun AnimatedContentScope.invoke(@Suppress("UNUSED_PARAMETER") entry: NavBackStackEntry) {
        val subjectsViewModel: SubjectsViewModel = rememberSubjectsViewModel(container)

        val navigateSubject = remember(navController) {
            { subjectId: String ->
                navController.navigate(Screen.SubjectDetail.createRoute(subjectId))
                Unit
            }
        }
        // chapterId may be null and is passed through to createRoute unchanged.
        val navigateAiSession = remember(navController) {
            { subjectId: String, chapterId: String? ->
                navController.navigate(Screen.AiStudySession.createRoute(subjectId, chapterId))
                Unit
            }
        }
        // The subject id is ignored, so every revise event opens the same fixed revision dashboard
        // route whatever subject it came from.
        val navigateRevision = remember(navController) {
            { _: String ->
                navController.navigate(Screen.RevisionDashboard.route)
                Unit
            }
        }

        SubjectsScreen(
            viewModel = subjectsViewModel,
            onSubjectClick = navigateSubject,
            onStartStudy = navigateAiSession,
            onRevise = navigateRevision,
        )
    }
}
