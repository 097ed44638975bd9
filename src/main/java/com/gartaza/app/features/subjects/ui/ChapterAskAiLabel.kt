/*
 * Draws one fixed text label, taking its color and text style from theme objects passed in through
 * the constructor.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/** Ask AI assistant label in chapter details actions. */
internal class ChapterAskAiLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors
) {
    /**
     * Callers invoke the instance itself as a composable, for example label(), inside other
     * composable content.
     */
    @Composable
    operator fun invoke() {
        Text("Ask AI Assistant", color = colors.primaryText, style = typography.body)
    }
}
