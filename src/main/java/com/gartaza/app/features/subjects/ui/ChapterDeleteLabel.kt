/*
 * Draws the fixed delete label in the theme's accent color rather than primary text, setting it
 * apart from the other action labels.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/** Delete chapter label in chapter details actions. */
internal class ChapterDeleteLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors
) {
    @Composable
    operator fun invoke() {
        Text("Delete chapter", color = colors.accent, style = typography.body)
    }
}
