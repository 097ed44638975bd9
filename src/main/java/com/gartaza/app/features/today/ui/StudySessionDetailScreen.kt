package com.gartaza.app.features.today.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.core.ui.component.GlassDialog
import com.gartaza.app.core.util.DateTimeUtils
import com.gartaza.app.features.today.viewmodel.StudySessionViewModel
import com.gartaza.app.theme.GartaZaTheme
import java.time.Instant
import java.time.ZoneId

/**
 * A study session's detail: what, when and for how long, its chapter and the live timer; the
 * delete action asks first and leaves the screen once the session is gone.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StudySessionDetailScreen(
    viewModel: StudySessionViewModel,
    onBack: () -> Unit,
    onOpenChapter: (String) -> Unit,
    onStartLiveTimer: () -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    val showDeleteConfirmation = remember { mutableStateOf(false) }

    LaunchedEffect(state.isDeleted) { if (state.isDeleted) onBack() }

    Column(Modifier.fillMaxSize().background(colors.background)) {
        TopAppBar(
            title = { Text("Study session", color = colors.primaryText, style = typography.sectionTitle) },
            // Called through their own invoke (see ToolRow in TodayScreen.kt).
            navigationIcon = { BackButtonContent(onBack, colors)() },
            actions = { TopBarActionsContent(uiState, showDeleteConfirmation, colors)(this) },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background),
        )
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            val session = state.session
            when {
                state.isLoading -> Text("Loading…", color = colors.secondaryText, style = typography.body)
                session == null -> Text("This session no longer exists.", color = colors.secondaryText, style = typography.body)
                else -> {
                    GlassCard(Modifier.fillMaxWidth()) {
                        Text(
                            text = session.customTitle ?: state.subject?.name ?: "General Study",
                            color = colors.primaryText,
                            style = typography.sectionTitle,
                        )
                        session.scheduledStart?.let { start ->
                            val day = DateTimeUtils.formatDateHeader(Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toLocalDate())
                            Text("$day · ${DateTimeUtils.formatTime(start)}", color = colors.secondaryText, style = typography.body)
                        }
                        Text("Planned: ${session.plannedMinutes} min", color = colors.secondaryText, style = typography.body)
                        Text(
                            text = if (session.completedAt != null) "Completed · ${session.actualMinutes} min studied" else "Not started yet",
                            color = colors.mutedText,
                            style = typography.caption,
                        )
                    }
                    state.chapter?.let { chapter ->
                        GlassCard(Modifier.fillMaxWidth()) {
                            Text("Chapter", color = colors.mutedText, style = typography.caption)
                            Text(chapter.name, color = colors.primaryText, style = typography.bodyMedium)
                            GartaZaOutlinedButton(text = "Open chapter", onClick = { onOpenChapter(chapter.id) })
                        }
                    }
                    GartaZaButton(text = "Start live timer", onClick = onStartLiveTimer, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }

    if (showDeleteConfirmation.value) {
        GlassDialog(
            onDismissRequest = { showDeleteConfirmation.value = false },
            title = "Delete this session?",
            message = "It is removed from your plan for good.",
            dismissButtonText = "Cancel",
            onDismiss = { showDeleteConfirmation.value = false },
            confirmButtonText = "Delete",
            onConfirm = {
                showDeleteConfirmation.value = false
                viewModel.deleteSession()
            },
        )
    }
}
