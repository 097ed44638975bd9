/*
 * Draws the accent-tinted lock icon for the App Blocker tool, as an object that can fill any slot
 * of type @Composable () -> Unit.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors

/**
 * Icon passed as composable slot content. It has no contentDescription, so accessibility services
 * skip it. The size is fixed at 18dp.
 */
internal class AppBlockerToolIcon(
    private val colors: GartaZaColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The tint comes from the colours captured at construction, not from GartaZaTheme read
        // during composition.
        Icon(
            imageVector = Icons.Outlined.Lock,
            contentDescription = null,
            tint = colors.accent,
            modifier = Modifier.size(18.dp)
        )
    }
}
