/*
 * Draws a 20 dp back arrow tinted with the theme's primary text color, emitted when the instance
 * is called as a composable.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

/** Back arrow icon on the chapter details screen. */
internal class ChapterBackIcon(private val colors: GartaZaColors) {
    @Composable
    operator fun invoke() {
        // The AutoMirrored arrow flips in right-to-left layouts; contentDescription is null, so
        // any spoken label must come from a clickable parent.
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.primaryText
        )
    }
}
