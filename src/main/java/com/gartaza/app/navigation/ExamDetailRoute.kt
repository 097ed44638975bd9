/*
 * Shows one exam's details, reading the exam id from the route arguments and wiring callbacks for
 * going back, practising a chapter and opening a question paper. The exam view model comes from
 * rememberExamViewModel, given the exam list's back-stack entry when that lookup succeeds and
 * otherwise this route's own entry.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.exams.ui.ExamDetailScreen

class ExamDetailRoute(
    private val navController: NavHostController,
    private val container: GartaZaAppContainer,
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // A missing bundle or key becomes an empty id rather than null, so the screen receives a
        // non-null String.
        val examId =
            backStackEntry.arguments?.getString(
                "examId",
            ) ?: ""
        // Share the exam list's view model when it is on the back stack
        val parentEntry =
            try {
                navController.getBackStackEntry(Screen.Exams.route)
            } catch (e: Exception) {
                backStackEntry
            }
        val examViewModel = rememberExamViewModel(container, parentEntry)
        val onNavigateBack: () -> Unit =
            remember(navController) {
                { navController.popBackStack() }
            }
        // Chapter and paper ids are turned into routes by the matching Screen's createRoute, and
        // each navigation pushes the new destination above this one.
        val onNavigateToLearning: (String) -> Unit =
            remember(navController) {
                { chapterId: String ->
                    navController.navigate(
                        Screen
                            .ChapterPractice
                            .createRoute(chapterId),
                    )
                }
            }
        val onNavigateToViewer: (String) -> Unit =
            remember(navController) {
                { paperId: String ->
                    navController.navigate(Screen.QuestionPaperViewer.createRoute(paperId))
                }
            }
        ExamDetailScreen(
            examId = examId,
            viewModel = examViewModel,
            onNavigateBack = onNavigateBack,
            onNavigateToLearning = onNavigateToLearning,
            onNavigateToViewer = onNavigateToViewer,
        )
    }
}
