/*
 * Reads the quiz id argument, builds the view model for that id, and gives the screen callbacks to
 * pop back or open the mistake bank.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.practice.ui.QuizRunnerScreen

/**
 * Route destination for the quiz runner.
 */
internal class QuizRunnerDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing argument or a null bundle falls back to an empty string, so the helper always
        // receives a non-null id.
        val quizId = backStackEntry.arguments?.getString("quizId") ?: ""
        val viewModel = rememberQuizRunnerViewModel(container, quizId)
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        // Pushes the mistake bank above the quiz, so backing out of it returns to the running
        // quiz.
        val onMistakeBank = remember(navController) {
            { navController.navigate(Screen.MistakeBank.route); Unit }
        }
        QuizRunnerScreen(
            viewModel = viewModel,
            onBack = onBack,
            onMistakeBank = onMistakeBank,
        )
    }
}
