/*
 * Draws the back arrow as a 20 dp icon tinted with the secondary text colour; the auto-mirrored
 * vector flips in right-to-left layouts.
 */
package com.gartaza.app.features.ai.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

internal class AiAssistantBackIconContent(
    private val colors: GartaZaColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null description makes the icon decorative, so the enclosing button's "Back" label
        // speaks for it.
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.secondaryText,
        )
    }
}
