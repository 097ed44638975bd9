/*
 * Declares the app's NavHost, binding each Screen route to a block that builds that route's
 * destination object from the shared container and navController and calls it with the entry.
 * Inside each block, the graph's AnimatedContentScope is this. Routes with arguments pass their
 * Screen's argument list so the entry's bundle carries those values. Today, Study Timer and
 * Library are the only screens handed onOpenDrawer. Every other screen leaves by navigating.
 */
package com.gartaza.app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.onboarding.ui.OnboardingScreen

/**
 * The app's navigation graph: registers each destination on its [Screen] route. The root graph
 * keeps no route of its own, so `popUpTo(0)` clears the whole back stack. [onOpenDrawer] opens the
 * navigation drawer around it.
 */
@Composable
fun GartaZaNavGraph(
    container: GartaZaAppContainer,
    startDestination: String,
    onExitApp: () -> Unit,
    onOpenDrawer: () -> Unit,
    navController: NavHostController = rememberNavController(),
) {
    // The caller picks startDestination, so the same graph can open on onboarding or straight on
    // another route.
    NavHost(navController = navController, startDestination = startDestination) {
        composable(Screen.OnboardingWelcome.route) {
            OnboardingScreen(
                viewModel = rememberOnboardingViewModel(container),
                onFinishOnboarding = {
                    navController.navigate(Screen.Today.route) { popUpTo(0) { inclusive = true } }
                },
                onExitApp = onExitApp,
            )
        }

        // Today, study session, notification center
        composable(Screen.Today.route) { entry -> TodayRoute(container, navController, onOpenDrawer)(this, entry) }
        // Every recomposition of an entry builds a fresh destination object, so these objects must
        // keep no state of their own; screen state belongs in view models and remember calls
        // inside invoke. Here with(...) makes the destination the receiver of invoke, while the
        // AnimatedContentScope stays reachable as the outer receiver.
        composable(Screen.StudySession.route, arguments = Screen.StudySession.arguments) { entry ->
            with(StudySessionDestination(container, navController)) { invoke(entry) }
        }
        // NotificationCenter is registered without an argument list, so its entry's bundle holds
        // no typed arguments.
        composable(Screen.NotificationCenter.route) { entry -> NotificationCenterDestination(container, navController)(this, entry) }
        // subjects
        composable(Screen.Subjects.route, arguments = Screen.Subjects.arguments) { entry ->
            with(SubjectsDestination(container, navController)) { invoke(entry) }
        }
        composable(Screen.SubjectDetail.route, arguments = Screen.SubjectDetail.arguments) { entry ->
            with(SubjectDetailDestination(container, navController)) { invoke(entry) }
        }
        // ChapterDetail is registered with its argument list, so the chapterId it reads arrives in
        // the entry's bundle.
        composable(Screen.ChapterDetail.route, arguments = Screen.ChapterDetail.arguments) { entry ->
            ChapterDetailDestination(container, navController)(this, entry)
        }

        // study timer, app blocker
        composable(Screen.StudyTimer.route) { entry -> StudyTimerDestination(container, navController, onOpenDrawer)(this, entry) }
        // AppBlocker, unlike the Study Timer above it, gets no onOpenDrawer.
        composable(Screen.AppBlocker.route) { entry -> AppBlockerDestination(container, navController)(this, entry) }

        // settings, More, search
        composable(Screen.Settings.route) { entry -> SettingsRoute(container, navController)(this, entry) }
        composable(Screen.SettingsProfile.route) { entry -> EditProfileRoute(container, navController)(this, entry) }
        composable(Screen.SettingsPreferences.route) { entry -> EditPreferencesRoute(container, navController)(this, entry) }
        composable(Screen.SettingsSubjects.route) { entry -> ManageSubjectsRoute(container, navController)(this, entry) }
        // MoreRoute is built from the controller alone, with no container, and is called through
        // with(...) like StudySession.
        composable(Screen.More.route) { entry -> with(MoreRoute(navController)) { invoke(entry) } }
        composable(Screen.Search.route) { entry -> SearchDestination(container, navController)(this, entry) }
        // notes, knowledge graph, library, document viewer
        composable(Screen.NoteEditor.route, arguments = Screen.NoteEditor.arguments) { entry ->
            NoteEditorDestination(container, navController)(this, entry)
        }
        composable(Screen.KnowledgeGraph.route) { entry -> KnowledgeGraphDestination(container, navController)(this, entry) }
        // Library passes onOpenDrawer by name and is the last of the three screens given the
        // drawer callback.
        composable(Screen.Library.route) { entry ->
            with(LibraryRoute(container, navController, onOpenDrawer = onOpenDrawer)) { invoke(entry) }
        }
        composable(Screen.DocumentViewer.route, arguments = Screen.DocumentViewer.arguments) { entry ->
            DocumentViewerDestination(container, navController)(this, entry)
        }
        // revision, active recall, progress, audio walk
        composable(Screen.RevisionDashboard.route) { entry -> RevisionDashboardDestination(container, navController)(this, entry) }
        composable(Screen.ActiveRecallRunner.route, arguments = Screen.ActiveRecallRunner.arguments) { entry ->
            ActiveRecallRunnerDestination(container, navController)(this, entry)
        }
        // Progress is one of the drawer's sections, so the drawer reaches it with Today kept below
        // it on the stack.
        composable(Screen.Progress.route) { entry -> with(ProgressRoute(container, navController)) { invoke(entry) } }
        composable(Screen.AudioWalk.route, arguments = Screen.AudioWalk.arguments) { entry ->
            FeynmanAudioWalkDestination(container, navController)(this, entry)
        }

        // tasks, planner
        composable(Screen.Tasks.route, arguments = Screen.Tasks.arguments) { entry ->
            TasksDestination(container, navController)(this, entry)
        }
        composable(Screen.Planner.route, arguments = Screen.Planner.arguments) { entry ->
            PlannerDestination(container, navController)(this, entry)
        }
        // AI assistant, AI study session
        // Called, not passed as the content: a class implementing a composable function type
        // fails when invoked through the function type (AbstractMethodError).
        composable(Screen.Ai.route, arguments = Screen.Ai.arguments) { entry ->
            AiAssistantDestination(container, navController)(this, entry)
        }
        // AiStudySessionRoute takes the controller first and the container second, the reverse of
        // most constructors here.
        composable(Screen.AiStudySession.route, arguments = Screen.AiStudySession.arguments) { entry ->
            AiStudySessionRoute(navController, container)(this, entry)
        }
        // practice
        composable(Screen.ChapterPractice.route, arguments = Screen.ChapterPractice.arguments) { entry ->
            ChapterPracticeHubRoute(container, navController)(this, entry)
        }
        composable(Screen.FlashcardStudy.route, arguments = Screen.FlashcardStudy.arguments) { entry ->
            FlashcardStudyDestination(container, navController)(this, entry)
        }
        // MistakeBank is registered without arguments, matching rememberMistakeBankViewModel,
        // which takes no id.
        composable(Screen.MistakeBank.route) { entry -> MistakeBankDestination(container, navController)(this, entry) }
        composable(Screen.QuizRunner.route, arguments = Screen.QuizRunner.arguments) { entry ->
            QuizRunnerDestination(container, navController)(this, entry)
        }
        // exams
        composable(Screen.Exams.route) { entry -> ExamListRoute(container, navController)(this, entry) }
        // Same argument order as AiStudySessionRoute: controller, then container.
        composable(Screen.ExamDetail.route, arguments = Screen.ExamDetail.arguments) { entry ->
            ExamDetailRoute(navController, container)(this, entry)
        }
        composable(Screen.QuestionBank.route) { entry -> QuestionBankRoute(container, navController)(this, entry) }
        composable(Screen.QuestionPaperViewer.route, arguments = Screen.QuestionPaperViewer.arguments) { entry ->
            QuestionPaperViewerDestination(container, navController)(this, entry)
        }
    }
}
