/*
 * Shows a question paper picked by the entry's paperId argument. The screen gets the container's
 * database directly rather than a view model. It can pop back or jump to the Exams destination.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.exams.ui.QuestionPaperViewerScreen

/**
 * The Question Paper Viewer destination body of the `GartaZaNavGraph`.
 */
internal class QuestionPaperViewerDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
            // A missing paperId becomes an empty string, which is passed to the screen unchanged.
            val paperId = backStackEntry.arguments?.getString("paperId") ?: ""
            // onNavigateToExams pops every entry above an existing Exams entry, keeping that entry
            // because inclusive is false, then navigates to the Exams route.
            QuestionPaperViewerScreen(
                paperId = paperId,
                db = container.database,
                onNavigateBack = { navController.popBackStack() },
                onNavigateToExams = { navController.navigate(Screen.Exams.route) { popUpTo(Screen.Exams.route) { inclusive = false } } }
            )
    }
}
