/*
 * Shows the exam list and connects it to three destinations: back, an exam's detail screen and the
 * question bank. The view model comes from rememberExamViewModel with only the container.
 * ExamDetailRoute looks up the Screen.Exams.route entry so it can pass that entry to the same
 * helper.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.exams.ui.ExamListScreen

class ExamListRoute(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val examViewModel = rememberExamViewModel(container)
        val onNavigateBack: () -> Unit =
            remember(navController) {
                { navController.popBackStack() }
            }
        // The chosen exam id goes into the detail route through createRoute, and ExamDetailRoute
        // reads it back as the "examId" argument.
        val onNavigateToExamDetail: (String) -> Unit =
            remember(navController) {
                { examId: String ->
                    navController.navigate(Screen.ExamDetail.createRoute(examId))
                }
            }
        // The question bank route takes no arguments, so its route string is used as is.
        val onNavigateToQuestionBank: () -> Unit =
            remember(navController) {
                { navController.navigate(Screen.QuestionBank.route) }
            }
        ExamListScreen(
            viewModel = examViewModel,
            onNavigateBack = onNavigateBack,
            onNavigateToExamDetail = onNavigateToExamDetail,
            onNavigateToQuestionBank = onNavigateToQuestionBank,
        )
    }
}
