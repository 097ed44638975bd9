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

        // [C] Today, study session, notification center
        composable(Screen.Today.route) { entry -> TodayRoute(container, navController, onOpenDrawer)(this, entry) }
        composable(Screen.StudySession.route, arguments = Screen.StudySession.arguments) { entry ->
            with(StudySessionDestination(container, navController)) { invoke(entry) }
        }
        composable(Screen.NotificationCenter.route) { entry -> NotificationCenterDestination(container, navController)(this, entry) }

        // [G] AI assistant, AI study session
        // Called, not passed as the content: a class implementing a composable function type
        // fails when invoked through the function type (AbstractMethodError).
        composable(Screen.Ai.route, arguments = Screen.Ai.arguments) { entry ->
            GartaZaNavGraphAiAssistantEntry(container, navController)(this, entry)
        }
        composable(Screen.AiStudySession.route, arguments = Screen.AiStudySession.arguments) { entry ->
            AiStudySessionRoute(navController, container)(this, entry)
        }
    }
}
