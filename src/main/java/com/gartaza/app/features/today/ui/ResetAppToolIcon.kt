/*
 * Draws the delete-sweep icon for the backup and reset tool at 18dp, as an object implementing
 * @Composable () -> Unit for use as slot content.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors

/**
 * Decorative icon. Setting contentDescription to null keeps screen readers from announcing it, and
 * the accent tint matches the sibling icons.
 */
internal class ResetAppToolIcon(
    private val colors: GartaZaColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The tint comes from the colours handed to the constructor, not from GartaZaTheme read at
        // composition.
        Icon(
            imageVector = Icons.Outlined.DeleteSweep,
            contentDescription = null,
            tint = colors.accent,
            modifier = Modifier.size(18.dp)
        )
    }
}
