/*
 * Draws a one-line untimed-practice label whose body style and color come from the caller's theme
 * objects.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

@Composable
fun QuizRunnerUntimedPracticeLabel(typography: GartaZaTypography, colors: GartaZaColors) {
  // Uses secondaryText, whereas the mock-mode label uses primaryText with the same body style.
  Text("Untimed Practice", style = typography.body, color = colors.secondaryText)
}
