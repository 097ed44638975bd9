/*
 * Draws the fixed reset label using the primary text color and body style taken from the theme
 * objects given at construction.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/** Reset progress label in chapter details actions. */
internal class ChapterResetLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors
) {
    @Composable
    operator fun invoke() {
        Text("Reset progress", color = colors.primaryText, style = typography.body)
    }
}
