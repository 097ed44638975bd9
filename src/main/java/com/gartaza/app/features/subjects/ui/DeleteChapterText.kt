/*
 * Renders the "Delete chapter" label in the accent color rather than primary text, setting it
 * apart from the move labels.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

@Composable
internal fun DeleteChapterText(typography: GartaZaTypography, colors: GartaZaColors) {
    Text(text = "Delete chapter", color = colors.accent, style = typography.body)
}
