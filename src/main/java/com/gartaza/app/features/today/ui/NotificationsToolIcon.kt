/*
 * Draws the notifications bell for the tools list as an object of type @Composable () -> Unit, so
 * it can be handed straight to a slot.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors

/**
 * Slot icon with a null contentDescription, so accessibility tools skip it. It is sized at a fixed
 * 18dp and tinted with the accent colour.
 */
internal class NotificationsToolIcon(
    private val colors: GartaZaColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Colours come from the instance passed at construction, not from GartaZaTheme during
        // composition.
        Icon(
            imageVector = Icons.Outlined.Notifications,
            contentDescription = null,
            tint = colors.accent,
            modifier = Modifier.size(18.dp)
        )
    }
}
