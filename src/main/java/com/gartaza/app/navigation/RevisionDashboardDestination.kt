/*
 * Shows the Active Recall launcher dashboard with a view model built from the container alone,
 * since this route reads no arguments. The dashboard's callbacks turn its choices into routes: a
 * session type with an optional chapter opens the runner, a chapter id opens chapter detail, and
 * back pops the stack.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.practice.ui.RevisionDashboardScreen

/**
 * The Revision Dashboard (Active Recall launcher) destination body of the `GartaZaNavGraph`.
 */
internal class RevisionDashboardDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
            val revViewModel = rememberRevisionDashboardViewModel(container)
            
            RevisionDashboardScreen(
                viewModel = revViewModel,
                onNavigateToRunner = { type, chapterId ->
                    navController.navigate(Screen.ActiveRecallRunner.createRoute(type.name, chapterId))
                },
                onNavigateToChapterDetail = { chapId ->
                    navController.navigate(Screen.ChapterDetail.createRoute(chapId))
                },
                onNavigateBack = { navController.popBackStack() }
            )
    }
}
