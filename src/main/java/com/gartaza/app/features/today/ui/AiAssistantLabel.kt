/*
 * Draws the fixed "AI Assistant" text using the caller-supplied theme's body typography and
 * primary text color.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

@Composable
fun AiAssistantLabel(
    typography: GartaZaTypography,
    colors: GartaZaColors,
) {
    // The text is a literal rather than a string resource.
    Text(
        text = "AI Assistant",
        style = typography.body,
        color = colors.primaryText,
    )
}
