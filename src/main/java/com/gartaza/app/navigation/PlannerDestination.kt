/*
 * Shows the weekly planner with a view model from rememberPlannerViewModel and a back action that
 * pops this entry.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.planner.ui.PlannerScreen

/** The weekly planner, a top-level section opened from the drawer. */
internal class PlannerDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val viewModel = rememberPlannerViewModel(container)
        // popBackStack's Boolean is dropped so onBack has the type () -> Unit. It is remembered
        // per controller, so the screen gets the same lambda on each recomposition.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        PlannerScreen(viewModel = viewModel, onBack = onBack)
    }
}
