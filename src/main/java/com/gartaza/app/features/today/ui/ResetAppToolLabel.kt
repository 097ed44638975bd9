/*
 * Provides the "Backup & Reset App" text in body style, as an object of the composable function
 * type for use as slot content.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

/**
 * This label uses the accent colour instead of primaryText, unlike the sibling labels.
 */
internal class ResetAppToolLabel(
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Style and colour come from the instances given to the constructor.
        Text(
            text = "Backup & Reset App",
            style = typography.body,
            color = colors.accent
        )
    }
}
