package com.gartaza.app.features.practice.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.gartaza.app.theme.GartaZaTypography

/**
 * The color is hard-coded, so unlike the other labels it ignores GartaZaColors and takes no colors
 * parameter.
 */
@Composable
internal fun DeleteNoteText(
    typography: GartaZaTypography
) = Text(
    text = "Delete Note",
    style = typography.body,
    color = Color(0xFFE53E3E)
)
