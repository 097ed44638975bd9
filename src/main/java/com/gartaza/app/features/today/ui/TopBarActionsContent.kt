/*
 * Supplies the top bar's trailing actions as a composable lambda over a row, reading the detail
 * screen's state each time it is invoked. The delete button never deletes anything itself: it only
 * sets the shared confirmation flag, and the caller that owns that flag shows and handles the
 * confirmation.
 */
package com.gartaza.app.features.today.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GlassIconButton
import com.gartaza.app.features.today.viewmodel.StudySessionDetailUiState
import com.gartaza.app.theme.GartaZaColors

internal class TopBarActionsContent(
    private val uiState: State<StudySessionDetailUiState>,
    private val showDeleteConfirmation: MutableState<Boolean>,
    private val colors: GartaZaColors,
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        // The delete action is only offered once a session has been loaded
        if (uiState.value.session != null) {
            // Because uiState.value is read inside composition, the button appears or disappears
            // on its own whenever the session changes.
            GlassIconButton(
                onClick = { showDeleteConfirmation.value = true },
                contentDescription = "Delete session",
            ) {
                // The icon has no description of its own, since the surrounding button provides
                // it.
                Icon(Icons.Outlined.DeleteOutline, null, Modifier.size(18.dp), tint = colors.secondaryText)
            }
        }
    }
}
