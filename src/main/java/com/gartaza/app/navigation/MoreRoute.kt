/*
 * Turns the More menu into navigation: MoreScreen gets one callback per menu entry, and each
 * pushes its Screen destination onto the NavHostController. No view model or container is used
 * here.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.features.settings.ui.MoreScreen

class MoreRoute(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Only the AI chat entry builds its route through createRoute, called with no arguments.
        // The other entries navigate to plain route strings.
        MoreScreen(
            onNavigateToTasks = { navController.navigate(Screen.Tasks.route) },
            onNavigateToSearch = { navController.navigate(Screen.Search.route) },
            onNavigateToSettings = { navController.navigate(Screen.Settings.route) },
            onNavigateToProgress = { navController.navigate(Screen.Progress.route) },
            onNavigateToAiChat = { navController.navigate(Screen.Ai.createRoute()) },
            onNavigateToExams = { navController.navigate(Screen.Exams.route) },
            onNavigateToMistakeBank = { navController.navigate(Screen.MistakeBank.route) },
            onNavigateToRevisionDashboard = { navController.navigate(Screen.RevisionDashboard.route) }
        )
    }
}
