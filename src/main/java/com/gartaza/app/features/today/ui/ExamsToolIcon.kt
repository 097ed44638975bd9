/*
 * Draws the accent-tinted school icon for the exams tool at a fixed 18dp, as an object that fills
 * a slot of type @Composable () -> Unit.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.School
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors

/**
 * Decorative icon for a composable slot. A null contentDescription makes accessibility services
 * skip it, so its meaning must come from nearby text.
 */
internal class ExamsToolIcon(
    private val colors: GartaZaColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The tint is read from the colours given to the constructor, so the icon follows
        // whichever colour set was passed in.
        Icon(
            imageVector = Icons.Outlined.School,
            contentDescription = null,
            tint = colors.accent,
            modifier = Modifier.size(18.dp)
        )
    }
}
