/*
 * Binds the progress screen into navigation: a view model from the shared app container drives
 * ProgressScreen. Its two callbacks push either the subject detail route or the active recall
 * runner route onto the NavHostController.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.progress.ui.ProgressScreen

class ProgressRoute(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Built through rememberProgressViewModel from the container, in the same way the library
        // route gets its own view model.
        val vm = rememberProgressViewModel(container)
        ProgressScreen(
            viewModel = vm,
            onNavigateToSubjectDetail = { subjId ->
                navController.navigate(Screen.SubjectDetail.createRoute(subjId))
            },
            onNavigateToActiveRecall = { subjId ->
                // The subject is not passed on; the runner always starts the QUICK_5 preset
                navController.navigate(Screen.ActiveRecallRunner.createRoute("QUICK_5"))
            }
        )
    }
}
