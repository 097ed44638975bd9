/*
 * Draws a 20 dp back-arrow icon tinted with the theme's primary text color.
 */
package com.gartaza.app.features.blocker

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors

@Composable
internal fun ArrowBackIcon(colors: GartaZaColors) {
    // The auto-mirrored arrow flips in right-to-left layouts, and the null contentDescription
    // makes accessibility services treat the icon as decorative.
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = colors.primaryText,
    )
}
