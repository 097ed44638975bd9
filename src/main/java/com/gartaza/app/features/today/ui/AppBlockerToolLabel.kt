/*
 * Draws the App Blocker tool's text as an object that implements the composable function type, so
 * it can be passed directly as slot content.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/**
 * Composable slot content rendering a fixed label in body typography and primaryText colour.
 */
internal class AppBlockerToolLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Style and colour are the ones handed in at construction.
        Text(
            text = "App Blocker",
            style = typography.body,
            color = colors.primaryText
        )
    }
}
