/*
 * Renders two icon buttons in the caller's row: one opens the conversation history sheet and one
 * opens the settings sheet. Both work only by calling methods on the shared view model and hold no
 * state of their own.
 */
package com.gartaza.app.features.ai.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.core.ui.icon.GartaZaIcons
import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel
import com.gartaza.app.theme.GartaZaColors

// Top app bar actions: conversation history and AI settings.
@Composable
internal fun RowScope.AiTopBarActions(
    viewModel: AiAssistantViewModel,
    colors: GartaZaColors
) {
    GartaZaIconButton(
        onClick = viewModel::openHistorySheet,
        contentDescription = "Conversation history"
    ) {
        // The label is set on the button's contentDescription, so the icon itself gets null.
        Icon(GartaZaIcons.History, contentDescription = null, tint = colors.textPrimary)
    }
    GartaZaIconButton(
        onClick = viewModel::openSettingsSheet,
        contentDescription = "AI Settings"
    ) {
        Icon(GartaZaIcons.Settings, contentDescription = null, tint = colors.textPrimary)
    }
}
