package com.gartaza.app.features.subjects.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

// Labels of the subjects list row menu; delete is tinted with accent like the other delete entries.

@Composable
internal fun diagnosticItemText(typography: GartaZaTypography, colors: GartaZaColors) {
    Text(text = "Diagnostic", color = colors.primaryText, style = typography.body)
}

@Composable
internal fun renameItemText(typography: GartaZaTypography, colors: GartaZaColors) {
    Text(text = "Rename", color = colors.primaryText, style = typography.body)
}

@Composable
internal fun deleteItemText(typography: GartaZaTypography, colors: GartaZaColors) {
    Text(text = "Delete", color = colors.accent, style = typography.body)
}
