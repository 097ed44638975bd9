/*
 * Draws an outlined skip-next icon in the theme's accent colour, taken from the colour set the
 * caller passes in.
 */
package com.gartaza.app.features.practice.audiowalk

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

@Composable
fun SkipNextIcon(colors: GartaZaColors) {
    // "Next" is the label screen readers announce, at 20 dp square.
    Icon(
        imageVector = Icons.Outlined.SkipNext,
        contentDescription = "Next",
        modifier = Modifier.size(20.dp),
        tint = colors.accent,
    )
}
