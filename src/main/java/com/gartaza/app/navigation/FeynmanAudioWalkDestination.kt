/*
 * Shows the Feynman Audio Walk screen for one back-stack entry. It reads the optional subject and
 * chapter ids from the entry's arguments, gets a view model for them from the container, and hands
 * it to the screen, whose back action pops the back stack.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.practice.audiowalk.FeynmanAudioWalkScreen

/**
 * The Feynman Audio Walk destination body of the `GartaZaNavGraph`.
 */
internal class FeynmanAudioWalkDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
            // Neither id has a default, so a missing argument reaches the view model as null.
            val subjectId = backStackEntry.arguments?.getString("subjectId")
            val chapterId = backStackEntry.arguments?.getString("chapterId")
            val feynmanViewModel = rememberFeynmanAudioWalkViewModel(container, subjectId, chapterId)
            
            FeynmanAudioWalkScreen(
                viewModel = feynmanViewModel,
                onNavigateBack = { navController.popBackStack() }
            )
    }
}
