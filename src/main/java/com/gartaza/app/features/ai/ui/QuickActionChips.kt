package com.gartaza.app.features.ai.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.domain.model.QuickAction
import com.gartaza.app.theme.GartaZaTheme

/** One chip per [QuickAction], in a row that scrolls sideways; all are disabled when [enabled] is false. */
@Composable
fun QuickActionChips(
    onActionClick: (QuickAction) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = GartaZaTheme.colors
    Row(
        modifier = modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        QuickAction.entries.forEach { action ->
            AssistChip(
                onClick = { onActionClick(action) },
                label = { Text(action.label, style = GartaZaTheme.typography.caption) },
                enabled = enabled,
                colors = AssistChipDefaults.assistChipColors(
                    containerColor = colors.cardBackground,
                    labelColor = colors.primaryText,
                    disabledLabelColor = colors.mutedText,
                ),
                border = AssistChipDefaults.assistChipBorder(enabled = enabled, borderColor = colors.border),
            )
        }
    }
}
