/*
 * Renders the outlined Add icon at 20dp, tinted with primaryText from the colors passed in at
 * construction.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

/** Add icon slot of the subject detail screen. */
internal class AddIconSlot(
    private val colors: GartaZaColors,
) {
    /**
     * Operator invoke lets callers write slot() inside a composable scope.
     */
    @Composable
    operator fun invoke() {
        // A null contentDescription marks the icon as decorative for accessibility services.
        Icon(
            imageVector = Icons.Outlined.Add,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.primaryText,
        )
    }
}
