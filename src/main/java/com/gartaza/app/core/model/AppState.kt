package com.gartaza.app.core.model

/**
 * What the app shell needs at start: whether onboarding runs, and the theme to draw with.
 */
data class AppState(
    val firstLaunch: Boolean,
    val onboardingCompleted: Boolean,
    val theme: AppTheme,
    val customAccentHex: String,
    val isLoaded: Boolean = true,
    val isError: Boolean = false,
)
