package com.gartaza.app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.features.notifications.ui.NotificationCenterScreen

class NotificationCenterDestination(
    private val container: GartaZaAppContainer,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // This screen reads no route arguments, so the back-stack entry is never consulted here.
        val viewModel = rememberNotificationCenterViewModel(container)
        // The screen has a back action only, which pops this destination off the stack.
        NotificationCenterScreen(
            viewModel = viewModel,
            onNavigateBack = { navController.popBackStack() }
        )
    }
}
