/*
 * Shows the study timer screen using the container's studyTimerViewModel property. The back-stack
 * entry and animation scope are not read. Back pops the stack, and the drawer callback given to
 * the constructor is passed through unchanged.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.timer.ui.StudyTimerScreen

/**
 * The Study Timer destination body of the `GartaZaNavGraph`.
 */
internal class StudyTimerDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
    private val onOpenDrawer: () -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
            // The view model comes from the container, not from the entry's arguments, so every
            // visit uses whatever that property returns.
            StudyTimerScreen(
                viewModel = container.studyTimerViewModel,
                onNavigateBack = { navController.popBackStack() },
                onOpenDrawer = onOpenDrawer
            )
    }
}
