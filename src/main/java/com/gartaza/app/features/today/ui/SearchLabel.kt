/*
 * Shows the fixed "Search" text in the theme's body style and primary text color, the same styling
 * as the AI Assistant label.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

@Composable
fun SearchLabel(
    typography: GartaZaTypography,
    colors: GartaZaColors,
) {
    Text(
        text = "Search",
        style = typography.body,
        color = colors.primaryText,
    )
}
