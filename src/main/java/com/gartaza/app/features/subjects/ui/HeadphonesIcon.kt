/*
 * Draws a 20 dp outlined headphones icon tinted with the theme accent color, the same size as the
 * back arrow.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Headphones
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

@Composable
internal fun HeadphonesIcon(colors: GartaZaColors) {
    // With no content description this icon is skipped by accessibility services, so nearby text
    // must carry its meaning.
    Icon(
        imageVector = Icons.Outlined.Headphones,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = colors.accent
    )
}
