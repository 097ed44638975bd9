/*
 * Builds the Today destination: it gets a TodayViewModel from the app container, wraps each
 * navigation target the screen can open in a lambda remembered against navController, and passes
 * them all to TodayScreen. The drawer opener is the only callback not built here; the caller
 * supplies it and it is forwarded unchanged as onOpenMenu. Each lambda calls
 * navController.navigate with either a fixed route or one built by a Screen factory, so route
 * strings stay defined in Screen.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.today.ui.TodayScreen
import com.gartaza.app.features.today.viewmodel.TodayViewModel

/**
 * onOpenDrawer is stored so invoke can pass it straight through, and this class performs no
 * navigation for it.
 */
internal class TodayRoute(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
    private val onOpenDrawer: () -> Unit,
) {
        @Composable
        operator fun invoke(
                scope: AnimatedContentScope,
                entry: NavBackStackEntry,
            ) {
                val todayViewModel: TodayViewModel = rememberTodayViewModel(container)
                // Study session and chapter detail receive an id at call time and build a
                // parameterised route with createRoute. The remembered lambda is shared while the
                // id changes with each click.
                val onStudySession: (String) -> Unit = remember(navController) { { id -> navController.navigate(Screen.StudySession.createRoute(id)) } }
                val onChapterDetail: (String) -> Unit = remember(navController) { { id -> navController.navigate(Screen.ChapterDetail.createRoute(id)) } }
                val onTasks: () -> Unit = remember(navController) {
                    { navController.navigate(Screen.Tasks.route) }
                }
                val onAi: () -> Unit = remember(navController) {
                    { navController.navigate(Screen.Ai.createRoute()) }
                }
                val onExams: () -> Unit = remember(navController) {
                    { navController.navigate(Screen.Exams.route) }
                }
                // Passes due = true to createRoute, so this entry point always requests the due
                // form of the flashcard route.
                val onFlashcardStudy: () -> Unit = remember(navController) {
                    { navController.navigate(Screen.FlashcardStudy.createRoute(due = true)) }
                }
                val onRevisionDashboard: () -> Unit = remember(navController) {
                    { navController.navigate(Screen.RevisionDashboard.route) }
                }
                val onStudyTimer: () -> Unit = remember(navController) {
                    { navController.navigate(Screen.StudyTimer.route) }
                }
                val onAppBlocker: () -> Unit = remember(navController) {
                    { navController.navigate(Screen.AppBlocker.route) }
                }
                // Both ids are nullable and are passed through unchanged, so
                // Screen.AiStudySession.createRoute decides how a null subject or chapter is
                // encoded.
                val onAiStudySession: (String?, String?) -> Unit = remember(navController) {
                    { chapterSubjectId, chapterId ->
                        navController.navigate(
                            Screen.AiStudySession.createRoute(
                                subjectId = chapterSubjectId,
                                chapterId = chapterId,
                            ),
                        )
                    }
                }
                val onSearch: () -> Unit = remember(navController) { { navController.navigate(Screen.Search.route) } }
                val onNotificationCenter: () -> Unit = remember(navController) {
                    { navController.navigate(Screen.NotificationCenter.route) }
                }
                val onSubjects: () -> Unit = remember(navController) { { navController.navigate(Screen.Subjects.route) } }
                // Clears the whole back stack before showing onboarding
                val onOnboarding: () -> Unit = remember(navController) {
                    { navController.navigate(Screen.OnboardingWelcome.route) { popUpTo(0) { inclusive = true } } }
                }
                // Some TodayScreen parameter names differ from the local names: onFlashcardStudy
                // feeds onOpenFlashcardReview and onRevisionDashboard feeds onOpenRevision. Match
                // by the named arguments when adding or renaming a target.
                TodayScreen(viewModel = todayViewModel, onOpenStudySession = onStudySession, onOpenChapterDetail = onChapterDetail, onOpenTasks = onTasks, onOpenAi = onAi, onOpenExams = onExams, onOpenFlashcardReview = onFlashcardStudy, onOpenRevision = onRevisionDashboard, onOpenStudyTimer = onStudyTimer, onOpenAppBlocker = onAppBlocker, onOpenAiStudySession = onAiStudySession, onOpenMenu = onOpenDrawer, onOpenSearch = onSearch, onOpenNotifications = onNotificationCenter, onOpenSubjects = onSubjects, onOpenOnboarding = onOnboarding)
            }
}
