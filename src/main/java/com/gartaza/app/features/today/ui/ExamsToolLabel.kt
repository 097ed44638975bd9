/*
 * Provides the "Exams & Mock Tests" text as an object of the composable function type, so it can
 * be handed to any slot that expects a composable lambda.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

internal class ExamsToolLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors
) : @Composable () -> Unit {
    /**
     * Composable slot content: a fixed label drawn in body style and primary text colour.
     */
    @Composable
    override fun invoke() {
        Text(
            text = "Exams & Mock Tests",
            style = typography.body,
            color = colors.primaryText
        )
    }
}
