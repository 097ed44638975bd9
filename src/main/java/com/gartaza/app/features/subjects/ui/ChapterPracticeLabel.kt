/*
 * Draws the fixed practice label in primary text color and body style; calling the instance emits
 * the Text into the current composition.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/** Practice & revision label in chapter details actions. */
internal class ChapterPracticeLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors
) {
    @Composable
    operator fun invoke() {
        Text("Practice & Revision", color = colors.primaryText, style = typography.body)
    }
}
