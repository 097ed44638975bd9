/*
 * Draws a small eye icon that flips a shared boolean state when tapped, so whoever owns that
 * MutableState can show or hide the API key text. The icon and its accessibility label both read
 * the same state, so they always describe what the next tap will do.
 */
package com.gartaza.app.features.ai.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors

/**
 * A toggle icon to show/hide the API key text.
 */
internal class VisibilityToggleIcon(
    private val colors: GartaZaColors,
    private val isApiKeyVisible: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // While the key is visible, the icon shows the crossed-out eye, which stands for the hide
        // action a tap performs and not the current state.
        val icon = if (isApiKeyVisible.value) {
            Icons.Outlined.VisibilityOff
        } else {
            Icons.Outlined.Visibility
        }

        val description = if (isApiKeyVisible.value) "Hide key" else "Show key"

        Icon(
            imageVector = icon,
            contentDescription = description,
            modifier = Modifier
                .size(20.dp)
                .clickable {
                    // Writing the shared MutableState recomposes this icon and any other
                    // composable that reads the same state, such as the key text field.
                    isApiKeyVisible.value = !isApiKeyVisible.value
                },
            tint = colors.mutedText
        )
    }
}
