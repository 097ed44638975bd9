/*
 * Renders the app blocker route. It builds its view model from the shared container and gives the
 * screen a back action that pops the navigation stack.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.blocker.AppBlockerScreen

internal class AppBlockerDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val viewModel = rememberAppBlockerViewModel(container)
        // Remembering the lambda per navController lets recompositions reuse one instance. The
        // trailing Unit makes its type () -> Unit instead of the Boolean that popBackStack
        // returns.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        AppBlockerScreen(viewModel = viewModel, onBack = onBack)
    }
}
