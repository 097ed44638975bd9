/*
 * Draws a small outlined replay icon in the theme's secondary text colour, taken from the colour
 * set the caller passes in.
 */
package com.gartaza.app.features.practice.audiowalk

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Replay
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

@Composable
fun ReplayIcon(colors: GartaZaColors) {
    // "Repeat" is the label screen readers announce for this icon.
    Icon(
        imageVector = Icons.Outlined.Replay,
        contentDescription = "Repeat",
        modifier = Modifier.size(18.dp),
        tint = colors.secondaryText,
    )
}
