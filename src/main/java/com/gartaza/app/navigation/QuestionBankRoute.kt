/*
 * Shows the question bank. QuestionBankScreen gets the container's database directly rather than a
 * view model, along with callbacks for going back, opening a paper in the viewer and starting a
 * quiz runner.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.exams.ui.QuestionBankScreen

class QuestionBankRoute(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val database = container.database
        // The result of popBackStack is ignored, so a press with nothing below this destination
        // has no further effect here.
        val onNavigateBack: () -> Unit =
            remember(navController) {
                { navController.popBackStack() }
            }
        // Paper ids open QuestionPaperViewer, the same destination ExamDetailRoute reaches. Quiz
        // ids open QuizRunner instead, and each id goes through createRoute before the destination
        // is pushed above the question bank.
        val onNavigateToPaper: (String) -> Unit =
            remember(navController) {
                { paperId: String ->
                    navController.navigate(Screen.QuestionPaperViewer.createRoute(paperId))
                }
            }
        val onNavigateToQuizRunner: (String) -> Unit =
            remember(navController) {
                { quizId: String ->
                    navController.navigate(Screen.QuizRunner.createRoute(quizId))
                }
            }
        QuestionBankScreen(
            database = database,
            onNavigateBack = onNavigateBack,
            onNavigateToPaper = onNavigateToPaper,
            onNavigateToQuizRunner = onNavigateToQuizRunner,
        )
    }
}
