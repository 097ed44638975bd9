package com.gartaza.app.theme

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * This default instance is used wherever no enclosing GartaZaTheme provides one.
 */
val LocalGartaZaTypography = staticCompositionLocalOf { GartaZaTypography() }
