package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

/**
 * contentDescription is null, so screen readers skip this icon; any spoken label has to come from
 * its clickable parent.
 */
@Composable
internal fun ChapterMoreIcon(colors: GartaZaColors) {
    Icon(
        imageVector = Icons.Outlined.MoreVert,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = colors.secondaryText
    )
}
