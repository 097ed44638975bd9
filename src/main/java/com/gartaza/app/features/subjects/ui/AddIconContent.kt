/*
 * Draws a fixed 20 dp outlined plus icon, tinted with the theme's primary text color, as a
 * callable composable object.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors

internal class AddIconContent(private val colors: GartaZaColors) {
    @Composable
    operator fun invoke() {
        // The null content description marks the icon as decorative, so it gets no spoken label.
        Icon(
            imageVector = Icons.Outlined.Add,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.primaryText,
        )
    }
}
