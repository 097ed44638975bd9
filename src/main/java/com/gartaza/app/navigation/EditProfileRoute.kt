/*
 * Shows the profile editor with a settings view model built from the app container and a back
 * action bound to the shared NavHostController.
 */
package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.settings.ui.EditProfileScreen

internal class EditProfileRoute(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val settingsViewModel = rememberSettingsViewModel(container = container)
        // Remembering the lambda under the controller key gives the screen the same onBack on each
        // recomposition; popBackStack's Boolean result is dropped.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        EditProfileScreen(settingsViewModel = settingsViewModel, onBack = onBack)
    }
}
