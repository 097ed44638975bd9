/*
 * Draws the accent-tinted bolt icon for the revision tool as an object of type @Composable () ->
 * Unit, ready to pass as slot content.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bolt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors

/**
 * Decorative slot icon. A null contentDescription hides it from accessibility services, and its
 * 18dp size does not scale with text.
 */
internal class RevisionToolIcon(
    private val colors: GartaZaColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The accent colour is taken from the colours held since construction.
        Icon(
            imageVector = Icons.Outlined.Bolt,
            contentDescription = null,
            tint = colors.accent,
            modifier = Modifier.size(18.dp)
        )
    }
}
