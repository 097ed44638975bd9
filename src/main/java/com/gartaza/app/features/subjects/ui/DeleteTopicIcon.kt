/*
 * Draws a small 16dp outlined trash icon, tinted with the theme's muted text colour and described
 * as "Delete topic" for accessibility. It has no click handling, so the caller must wrap it to
 * attach any action.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

@Composable
fun DeleteTopicIcon(colors: GartaZaColors) {
    Icon(
        imageVector = Icons.Outlined.DeleteOutline,
        contentDescription = "Delete topic",
        modifier = Modifier.size(16.dp),
        tint = colors.mutedText
    )
}
