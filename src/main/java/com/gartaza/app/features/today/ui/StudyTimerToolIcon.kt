package com.gartaza.app.features.today.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors

/**
 * Icon with no contentDescription, so screen readers ignore it. It is fixed at 18dp and tinted
 * with the theme accent.
 */
internal class StudyTimerToolIcon(
    private val colors: GartaZaColors
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Outlined.Timer,
            contentDescription = null,
            tint = colors.accent,
            modifier = Modifier.size(18.dp)
        )
    }
}
