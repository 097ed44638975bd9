/*
 * Draws the fixed edit label in primary text color and body style, using theme values held from
 * construction.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/** Edit chapter label in chapter details actions. */
internal class ChapterEditLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors
) {
    @Composable
    operator fun invoke() {
        // The text is a hard-coded literal, not a string resource.
        Text("Edit chapter", color = colors.primaryText, style = typography.body)
    }
}
