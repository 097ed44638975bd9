/*
 * Shows the fixed label naming the importable formats, in body style and the primary text color.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/**
 * The label follows whichever typography and colors the caller passes in.
 */
@Composable
internal fun ImportDocumentText(
    typography: GartaZaTypography,
    colors: GartaZaColors
) = Text(
    text = "Import Document (PDF, Word, MD, TXT)",
    style = typography.body,
    color = colors.primaryText
)
