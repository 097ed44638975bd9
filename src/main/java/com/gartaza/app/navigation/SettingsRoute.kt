/*
 * Builds the settings destination: it gets a SettingsViewModel from the app container, wraps each
 * navigation action in a remembered lambda, and passes them to SettingsScreen. Compose calls
 * invoke with the animation scope and back stack entry whenever the destination is shown.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.settings.ui.SettingsScreen
import com.gartaza.app.features.settings.viewmodel.SettingsViewModel

internal class SettingsRoute(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController,
) {
        @Composable
        operator fun invoke(
                scope: AnimatedContentScope,
                entry: NavBackStackEntry,
            ) {
                val settingsViewModel: SettingsViewModel = rememberSettingsViewModel(container)
                // Keying remember on navController keeps the same lambda instance across
                // recompositions, so SettingsScreen receives stable callbacks. If the controller
                // changes, new lambdas bound to the new controller are created.
                val onProfile: () -> Unit = remember(navController) { { navController.navigate(Screen.SettingsProfile.route) } }
                val onSubjects: () -> Unit = remember(navController) { { navController.navigate(Screen.SettingsSubjects.route) } }
                val onPreferences: () -> Unit = remember(navController) { { navController.navigate(Screen.SettingsPreferences.route) } }
                // Back pops the top entry off the controller's stack instead of navigating to a
                // fixed route.
                val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
                // Clears the whole back stack before showing onboarding
                val onOnboarding: () -> Unit = remember(navController) {
                    { navController.navigate(Screen.OnboardingWelcome.route) { popUpTo(0) { inclusive = true } } }
                }
                SettingsScreen(viewModel = settingsViewModel, onOpenProfile = onProfile, onOpenSubjects = onSubjects, onOpenPreferences = onPreferences, onBack = onBack, onOpenOnboarding = onOnboarding)
            }
}
