/*
 * Shows the fixed label "Google Docs Preview" in body style and the primary text color.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/**
 * Style and color both come from the theme objects the caller passes in.
 */
@Composable
internal fun GoogleDocsPreviewText(
    typography: GartaZaTypography,
    colors: GartaZaColors
) = Text(
    text = "Google Docs Preview",
    style = typography.body,
    color = colors.primaryText
)
