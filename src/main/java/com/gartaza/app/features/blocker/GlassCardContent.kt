/*
 * Lays out the app blocker's title, caption and on/off switch in one row. The switch shows
 * isBlockerEnabled from the UI state and sends each change to
 * AppBlockerViewModel.toggleBlockerEnabled. The switch does not hold its own position, so it moves
 * only after the view model updates the state behind state.value.
 */
package com.gartaza.app.features.blocker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

@Composable
internal fun ColumnScope.GlassCardContent(
    viewModel: AppBlockerViewModel,
    colors: GartaZaColors,
    typography: GartaZaTypography,
    state: State<AppBlockerUiState>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                "App Blocker Active",
                color = colors.primaryText,
                style = typography.subsectionTitle
            )
            // A 2 dp gap between the title and the caption.
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                "Block distracting apps to maintain deep focus sessions",
                color = colors.secondaryText,
                style = typography.caption,
            )
        }

        Switch(
            checked = state.value.isBlockerEnabled,
            onCheckedChange = remember(viewModel) {
                { enabled: Boolean -> viewModel.toggleBlockerEnabled(enabled) }
            },
            colors = SwitchDefaults.colors(
                checkedThumbColor = colors.background,
                checkedTrackColor = colors.accent,
                uncheckedThumbColor = colors.mutedText,
                uncheckedTrackColor = colors.surface
            )
        )
    }
}
