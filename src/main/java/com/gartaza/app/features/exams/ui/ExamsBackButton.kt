/*
 * Shows a back-navigation control: a glass-styled icon button that calls onBack when tapped and
 * draws an auto-mirrored outlined back arrow tinted with the theme's primary text colour.
 */
package com.gartaza.app.features.exams.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GlassIconButton
import com.gartaza.app.theme.GartaZaColors

@Composable
internal fun ExamsBackButton(onBack: () -> Unit, colors: GartaZaColors) {
    GlassIconButton(onClick = onBack, contentDescription = "Back") {
        // The icon's own description is null because the "Back" label is given to the enclosing
        // button instead.
        Icon(
            Icons.AutoMirrored.Outlined.ArrowBack,
            null,
            modifier = Modifier.size(20.dp),
            tint = colors.primaryText
        )
    }
}
