package com.gartaza.app.features.today.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/**
 * Composable slot content showing a fixed label in body style, coloured with primaryText.
 */
internal class StudyTimerToolLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "Study Timer",
            style = typography.body,
            color = colors.primaryText
        )
    }
}
