/*
 * Renders the task list as a nav-graph screen body. invoke gets the tasks view model for the
 * current entry and gives the screen a back callback that pops the stack.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.tasks.ui.TasksScreen

/** The task list, opened from Today and More; back returns to the screen that opened it. */
internal class TasksDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val viewModel = rememberTasksViewModel(container)
        // remember keeps one lambda per controller across recompositions; the trailing Unit makes
        // its type () -> Unit instead of returning popBackStack's Boolean.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        TasksScreen(viewModel = viewModel, onBack = onBack)
    }
}
