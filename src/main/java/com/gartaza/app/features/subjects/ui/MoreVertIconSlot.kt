/*
 * Renders the outlined MoreVert icon at 20dp, tinted with secondaryText, the only slot here using
 * that color.
 */
package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.theme.GartaZaColors

/** More-vert icon slot of the subject detail screen. */
internal class MoreVertIconSlot(
    private val colors: GartaZaColors,
) {
    /**
     * Operator invoke makes the instance callable as a composable function.
     */
    @Composable
    operator fun invoke() {
        // With no contentDescription, accessibility services treat the icon as decorative.
        Icon(
            imageVector = Icons.Outlined.MoreVert,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.secondaryText,
        )
    }
}
