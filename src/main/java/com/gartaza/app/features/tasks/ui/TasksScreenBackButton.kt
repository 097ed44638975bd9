/*
 * Draws a back arrow button that calls the given callback, or draws nothing when no callback is
 * supplied, tinted with the theme's primary text color.
 */
package com.gartaza.app.features.tasks.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.theme.GartaZaColors

internal class TasksScreenBackButton(
    private val onBack: (() -> Unit)?,
    private val colors: GartaZaColors,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // With a null onBack nothing is emitted, so the slot stays empty.
        if (onBack != null) {
            GartaZaIconButton(
                onClick = onBack,
                contentDescription = "Back",
            ) {
                // The auto-mirrored arrow flips to point right in right-to-left layouts.
                Icon(imageVector = Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null, modifier = Modifier.size(22.dp), tint = colors.primaryText)
            }
        }
    }
}
