/*
 * Shows the Active Recall runner for one back-stack entry. It reads the session type and chapter
 * id from the entry's arguments, builds a view model from them and the container, and gives it to
 * the runner screen. The screen's back action pops the back stack.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.practice.ui.ActiveRecallRunnerScreen

/**
 * The Active Recall test-runner destination body of the `GartaZaNavGraph`.
 */
internal class ActiveRecallRunnerDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
            // A missing arguments bundle or sessionType argument falls back to "DEEP_15", so the
            // view model always gets a non-null type string.
            val sessionTypeStr = backStackEntry.arguments?.getString("sessionType") ?: "DEEP_15"
            val chapterId = backStackEntry.arguments?.getString("chapterId")
            
            val recallViewModel = rememberActiveRecallRunnerViewModel(container, sessionTypeStr, chapterId)
            
            ActiveRecallRunnerScreen(
                viewModel = recallViewModel,
                onNavigateBack = { navController.popBackStack() }
            )
    }
}
