/*
 * Shows the outlined share glyph at a fixed 18 dp, tinted with the theme's accent color.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

/**
 * A null contentDescription makes accessibility services skip this icon, leaving its meaning to
 * the content beside it.
 */
@Composable
internal fun ShareIcon(
    colors: GartaZaColors
) = Icon(
    imageVector = Icons.Outlined.Share,
    contentDescription = null,
    modifier = Modifier.size(18.dp),
    tint = colors.accent
)
