/*
 * Shows the fixed label for opening the note elsewhere as Markdown, in body style and primary text
 * color.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/**
 * The label follows the caller's typography and colors.
 */
@Composable
internal fun MarkdownOpenText(
    typography: GartaZaTypography,
    colors: GartaZaColors
) = Text(
    text = "Open in Other App (Markdown)",
    style = typography.body,
    color = colors.primaryText
)
