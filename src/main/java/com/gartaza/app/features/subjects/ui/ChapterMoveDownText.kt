/*
 * Renders the "Move down" label in body style and primary text color, used as a dropdown item's
 * text slot.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

@Composable
internal fun ChapterMoveDownText(typography: GartaZaTypography, colors: GartaZaColors) {
    Text(text = "Move down", color = colors.primaryText, style = typography.body)
}
