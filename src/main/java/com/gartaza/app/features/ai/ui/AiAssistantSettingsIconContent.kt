/*
 * Draws the settings gear at 20 dp in the secondary text colour, the same size and tint as the
 * back and history icons.
 */
package com.gartaza.app.features.ai.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

internal class AiAssistantSettingsIconContent(
    private val colors: GartaZaColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null description marks the icon decorative, so accessibility services skip it and any
        // label must come from its container.
        Icon(
            imageVector = Icons.Outlined.Settings,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.secondaryText,
        )
    }
}
