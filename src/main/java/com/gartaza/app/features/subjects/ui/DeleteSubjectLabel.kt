/*
 * Renders the fixed text "Delete subject" in the body style, using the accent color where the
 * other labels here use primaryText.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/** "Delete subject" label. */
internal class DeleteSubjectLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors,
) {
    /**
     * Call only from a composable scope, as an instance call such as deleteSubjectLabel().
     */
    @Composable
    operator fun invoke() {
        Text(
            text = "Delete subject",
            color = colors.accent,
            style = typography.body,
        )
    }
}
