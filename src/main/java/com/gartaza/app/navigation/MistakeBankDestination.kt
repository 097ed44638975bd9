/*
 * Renders the mistake bank route with a view model built from the shared container and a back
 * action that pops the navigation stack.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.practice.ui.MistakeBankScreen

internal class MistakeBankDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val viewModel = rememberMistakeBankViewModel(container)
        // Remembered per navController. The explicit Unit keeps the lambda typed () -> Unit even
        // though popBackStack returns Boolean.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        MistakeBankScreen(
            viewModel = viewModel,
            onBack = onBack,
        )
    }
}
