/*
 * Draws a one-line mock-mode label whose body style and color come from the caller's theme
 * objects.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

@Composable
fun QuizRunnerMockModeLabel(typography: GartaZaTypography, colors: GartaZaColors) {
  // The 60-minute duration is fixed text here; it is not read from any parameter.
  Text("Mock Mode: 60 mins", style = typography.body, color = colors.primaryText)
}
