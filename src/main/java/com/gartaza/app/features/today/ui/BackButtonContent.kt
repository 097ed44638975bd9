/*
 * Wraps a back navigation control as a composable function object. Invoking it draws a glass icon
 * button with an arrow tinted in the theme's primary text color, and a tap calls the supplied
 * onBack callback.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GlassIconButton
import com.gartaza.app.theme.GartaZaColors

internal class BackButtonContent(
    private val onBack: () -> Unit,
    private val colors: GartaZaColors,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        GlassIconButton(onClick = onBack, contentDescription = "Back to Today") {
            // The icon passes a null description because the button already carries the spoken
            // label, and the auto-mirrored arrow flips in right-to-left layouts.
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, null, Modifier.size(20.dp), tint = colors.primaryText)
        }
    }
}
