/*
 * Renders the flashcard study route. It reads the chapter id and the due-only flag from the back
 * stack entry's arguments, passes them with the container to the view model helper, and gives the
 * screen a pop-back action.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.practice.ui.FlashcardStudyScreen

internal class FlashcardStudyDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val chapterId = backStackEntry.arguments?.getString("chapterId")
        // Bundle.getBoolean yields false for a missing key, and the elvis covers a null arguments
        // bundle. So with no arguments at all, chapterId is null and isDueOnly is false.
        val isDueOnly = backStackEntry.arguments?.getBoolean("isDueOnly") ?: false
        val viewModel = rememberFlashcardStudyViewModel(
            container = container,
            chapterId = chapterId,
            isDueOnly = isDueOnly,
        )
        val onBack = remember(navController) {
            { navController.popBackStack(); Unit }
        }
        FlashcardStudyScreen(
            viewModel = viewModel,
            onBack = onBack,
        )
    }
}
