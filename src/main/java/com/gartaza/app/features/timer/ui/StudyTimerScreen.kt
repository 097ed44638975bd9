/*
 * Draws the focus timer from the view model's state and sends every button press back to it, with
 * no timer logic of its own. The state is collected once at the top and read as one snapshot for
 * the header, chapter menu, clock, status line and buttons, so a new state recomposes them
 * together. The only local state is whether the chapter menu is open. The status line and the main
 * button derive the same three phases from isRunning and elapsedSeconds: running, paused and idle.
 */
package com.gartaza.app.features.timer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.core.ui.component.GlassIconButton
import com.gartaza.app.features.timer.viewmodel.StudyTimerViewModel
import com.gartaza.app.theme.GartaZaTheme

/**
 * The focus timer: chapter choice, the time left of the session and its Start/Pause/Resume and
 * Stop buttons. The screen stays awake while it is shown.
 */
@Composable
fun StudyTimerScreen(
    viewModel: StudyTimerViewModel,
    onNavigateBack: () -> Unit,
    onOpenDrawer: () -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    // The State object is kept as well as its value, because the chapter menu content takes the
    // State itself.
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    // Held in remember, so the menu stays open across recompositions but resets when this screen
    // leaves composition.
    val chapterMenuExpanded = remember { mutableStateOf(false) }
    val view = LocalView.current
    // Keyed on the view, so the block runs again if the host view changes. The returned result is
    // disposed when the screen leaves composition or the key changes.
    DisposableEffect(view) {
        view.keepScreenOn = true
        KeepScreenOnDisposable(view)
    }

    Column(
        modifier = Modifier.fillMaxSize().background(colors.background).padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            GlassIconButton(onClick = onNavigateBack, contentDescription = "Back") {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, null, Modifier.size(20.dp), tint = colors.primaryText)
            }
            Text(
                "Study Timer",
                color = colors.primaryText,
                style = typography.screenTitle,
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            )
            GlassIconButton(onClick = onOpenDrawer, contentDescription = "Open menu") {
                Icon(Icons.Outlined.Menu, null, Modifier.size(20.dp), tint = colors.primaryText)
            }
        }

        Box {
            // Reads "All chapters" when no chapter is selected.
            GartaZaOutlinedButton(
                text = "Chapter: ${state.selectedChapter?.name ?: "All chapters"}",
                onClick = { chapterMenuExpanded.value = true },
            )
            // Dismissing the menu only sets the local flag back to false.
            DropdownMenu(expanded = chapterMenuExpanded.value, onDismissRequest = { chapterMenuExpanded.value = false }) {
                ChapterMenuContent(viewModel, colors, chapterMenuExpanded, uiState)
            }
        }

        GlassCard(modifier = Modifier.fillMaxWidth()) {
            val remaining = state.remainingSeconds
            // Minutes and seconds, each padded to at least two digits. For example, 2700 s shows
            // 45:00 and 125 s shows 02:05, while a 120-minute session shows 120:00 because %02d
            // sets a minimum width, not a maximum.
            Text(
                "%02d:%02d".format(remaining / 60, remaining % 60),
                color = colors.primaryText,
                style = TextStyle(fontSize = 64.sp, fontWeight = FontWeight.Bold),
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            Text(
                when {
                    state.isRunning -> "Focusing · ${state.sessionMinutes} min session"
                    state.elapsedSeconds > 0 -> "Paused"
                    else -> "${state.sessionMinutes} min focus session"
                },
                color = colors.secondaryText,
                style = typography.body,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
        }

        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Start and Resume both call start, which picks up a paused session from the time it
            // kept.
            GartaZaButton(
                text = when {
                    state.isRunning -> "Pause"
                    state.elapsedSeconds > 0 -> "Resume"
                    else -> "Start"
                },
                onClick = if (state.isRunning) viewModel::pause else viewModel::start,
            )
            // Stop appears only when a session is running or has time counted, so an idle timer
            // offers nothing to save.
            if (state.isRunning || state.elapsedSeconds > 0) {
                GartaZaOutlinedButton(text = "Stop", onClick = viewModel::stop)
            }
        }

        // Null, as it is after start, hides this line. Zero means the last stop saved nothing.
        state.lastSavedMinutes?.let { minutes ->
            Text(
                if (minutes > 0) "Session saved: $minutes min added to today" else "Under a minute studied: nothing saved",
                color = colors.secondaryText,
                style = typography.body,
            )
        }
    }
}
