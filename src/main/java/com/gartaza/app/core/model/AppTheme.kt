package com.gartaza.app.core.model

/** The app's colour themes; stored in preferences by [name]. */
enum class AppTheme {
    LIGHT,
    DARK,
    SYSTEM,
    COFFEE_LATTE,
    FOREST_SAGE,
    OCEAN_COBALT,
    SUNSET_AMBER,
    CHERRY_BLOSSOM,
    CUSTOM_ACCENT,
}
