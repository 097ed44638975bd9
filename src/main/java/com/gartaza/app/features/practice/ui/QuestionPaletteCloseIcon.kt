/*
 * Draws an 18 dp outlined close icon tinted with the theme's secondary text color.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

@Composable
fun QuestionPaletteCloseIcon(colors: GartaZaColors) {
    // With a null contentDescription the icon has no label of its own for accessibility services.
    Icon(
        Icons.Outlined.Close,
        contentDescription = null,
        tint = colors.secondaryText,
        modifier = Modifier.size(18.dp),
    )
}
