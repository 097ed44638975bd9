/*
 * Renders the assistant header as a tappable two-line block that opens the conversation history
 * sheet through the view model. Both lines read the shared UI state through its State holder
 * during composition, so the block recomposes when the current conversation or the generating flag
 * changes.
 */
package com.gartaza.app.features.ai.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow

import com.gartaza.app.features.ai.viewmodel.AiAssistantUiState
import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

internal class AiAssistantHeaderContent(
    private val viewModel: AiAssistantViewModel,
    private val typography: GartaZaTypography,
    private val colors: GartaZaColors,
    private val uiState: State<AiAssistantUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Role.Button makes accessibility services announce the column as a button; clickable
        // alone gives it no role.
        Column(
            modifier = Modifier
                .clickable { viewModel.openHistorySheet() }
                .semantics { role = Role.Button },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Falls back to "AI Assistant" when no conversation is open or its title is null; long
            // titles stay on one line and end in an ellipsis.
            Text(
                text = uiState.value.currentConversation?.title ?: "AI Assistant",
                style = typography.subsectionTitle,
                color = colors.primaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // While generating, both the wording and the colour switch to the accent status.
            Text(
                text = if (uiState.value.isGenerating) "Generating response..." else "GartaZa Assistant",
                style = typography.caption,
                color = if (uiState.value.isGenerating) colors.accent else colors.mutedText,
            )
        }
    }
}
