/*
 * Renders the fixed text "Upload note from file" in the body style and primaryText color held from
 * construction.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/** "Upload note from file" label. */
internal class UploadNoteLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors,
) {
    /**
     * Calling the instance, as uploadNoteLabel(), works only inside a composable.
     */
    @Composable
    operator fun invoke() {
        Text(
            text = "Upload note from file",
            color = colors.primaryText,
            style = typography.body,
        )
    }
}
