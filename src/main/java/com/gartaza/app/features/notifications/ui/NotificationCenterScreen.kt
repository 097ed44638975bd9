package com.gartaza.app.features.notifications.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.features.notifications.viewmodel.NotificationCenterViewModel
import com.gartaza.app.features.practice.ui.RevisionHeader
import com.gartaza.app.theme.GartaZaTheme

/** The reminders the app keeps and whether each is on, as stored in the preferences. */
@Composable
fun NotificationCenterScreen(viewModel: NotificationCenterViewModel, onNavigateBack: () -> Unit) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val state by viewModel.uiState.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize().background(colors.background).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        RevisionHeader("Notifications", onNavigateBack)
        // Nothing is listed until the stored values are read, so no default is shown as stored.
        state?.let { s ->
            listOf(
                Triple("Daily study reminder", s.dailyReminderEnabled, "Every day at ${s.dailyReminderTime}"),
                Triple("Revision reminders", s.revisionRemindersEnabled, null),
                Triple("Study session reminders", s.studyRemindersEnabled, null),
            ).forEach { (title, enabled, detail) ->
                // Each reminder is read out as one item: title, detail, state.
                GlassCard(modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = true) {}) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(title, color = colors.primaryText, style = typography.bodyMedium)
                            detail?.let { Text(it, color = colors.secondaryText, style = typography.caption) }
                        }
                        Text(
                            text = if (enabled) "On" else "Off",
                            color = if (enabled) colors.accent else colors.mutedText,
                            style = typography.bodyMedium,
                        )
                    }
                }
            }
        }
    }
}
