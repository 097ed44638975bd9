/*
 * Draws the completion toggle's label, choosing its wording from a flag fixed at construction.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/** Completion toggle label in chapter details actions. */
internal class ChapterStatusLabel(
    private val isCompleted: Boolean,
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors
) {
    @Composable
    operator fun invoke() {
        // The text names the action, not the state: true gives "Mark in progress" and false gives
        // "Mark complete"; a changed flag needs a new instance.
        Text(
            text = if (isCompleted) "Mark in progress" else "Mark complete",
            color = colors.primaryText,
            style = typography.body
        )
    }
}
