/*
 * Draws the outlined Material psychology icon at 18 dp, tinted with the accent color from the
 * theme passed in by the caller.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Psychology
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors

@Composable
fun PsychologyIcon(
    colors: GartaZaColors,
) {
    // A null content description marks the icon as decorative, so screen readers skip it.
    Icon(
        imageVector = Icons.Outlined.Psychology,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = colors.accent,
    )
}
