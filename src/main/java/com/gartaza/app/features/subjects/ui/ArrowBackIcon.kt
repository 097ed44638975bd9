/*
 * Draws a 20 dp outlined back arrow tinted with the theme's primary text color. The auto-mirrored
 * vector flips to point the other way in right-to-left layouts.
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

@Composable
internal fun ArrowBackIcon(colors: GartaZaColors) {
    // A null content description makes accessibility services treat the arrow as decorative, so
    // any spoken label must come from the element that wraps it.
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = colors.primaryText
    )
}
