/*
 * Starts the UI only after the stored app state has been read from the container's preferences
 * source. That state picks the theme, the accent and the start screen. The navigation graph is
 * drawn inside the drawer, and both get the same NavController, so drawer choices and in-graph
 * navigation move through one back stack.
 */
package com.gartaza.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import com.gartaza.app.navigation.GartaZaDrawer
import com.gartaza.app.navigation.GartaZaNavGraph
import com.gartaza.app.navigation.Screen
import com.gartaza.app.theme.GartaZaTheme

/**
 * The app's one activity: draws the stored theme and the navigation drawer around the navigation graph. A new install
 * starts on onboarding, a returning user on Today.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast needs GartaZaApplication to be the Application of this process; any other class
        // throws ClassCastException here.
        val container = (application as GartaZaApplication).container
        setContent {
            val appState by container.preferencesDataSource.appState.collectAsStateWithLifecycle(initialValue = null)
            // Nothing is drawn until the stored state is read, so the start is never guessed.
            appState?.let { state ->
                GartaZaTheme(appTheme = state.theme, customAccentHex = state.customAccentHex) {
                    // Chosen once: later changes of the stored state do not restart navigation.
                    val start = remember {
                        if (state.onboardingCompleted) Screen.Today.route else Screen.OnboardingWelcome.route
                    }
                    val navController = rememberNavController()
                    // The drawer gives its content openDrawer, which reaches the graph as
                    // onOpenDrawer; finish closes this activity when the graph asks to exit.
                    GartaZaDrawer(navController) { openDrawer ->
                        GartaZaNavGraph(
                            container = container,
                            startDestination = start,
                            onExitApp = ::finish,
                            onOpenDrawer = openDrawer,
                            navController = navController,
                        )
                    }
                }
            }
        }
    }
}
