/*
 * Shows the More menu on a SettingsPage that has no back button and no message. Each destination
 * is a triple of title, caption and click callback. List order is display order, and tapping a
 * card runs its callback directly.
 */
package com.gartaza.app.features.settings.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.gartaza.app.core.ui.component.GlassCard

/** The More section: one card for each place it leads to. */
@Composable
fun MoreScreen(
    onNavigateToTasks: () -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToProgress: () -> Unit,
    onNavigateToAiChat: () -> Unit,
    onNavigateToExams: () -> Unit,
    onNavigateToMistakeBank: () -> Unit,
    onNavigateToRevisionDashboard: () -> Unit,
) {
    // A null onBack hides the back button. A null message never shows the message card, so the
    // empty dismiss handler is never called.
    SettingsPage("More", message = null, onDismissMessage = {}, onBack = null) {
        listOf(
            Triple("Tasks", "Your to-do list", onNavigateToTasks),
            Triple("Search", "Find anything you stored", onNavigateToSearch),
            Triple("Settings", "Profile, theme, reminders, backup", onNavigateToSettings),
            Triple("Progress", "How far each subject is", onNavigateToProgress),
            Triple("AI chat", "Ask your study assistant", onNavigateToAiChat),
            Triple("Exams", "Exams and mock tests", onNavigateToExams),
            Triple("Mistake bank", "Questions to get right next time", onNavigateToMistakeBank),
            Triple("Revision", "Due recall and chapter mastery", onNavigateToRevisionDashboard),
        ).forEach { (title, detail, onClick) ->
            GlassCard(modifier = Modifier.fillMaxWidth(), onClick = onClick) {
                // Label and Caption come from SettingsScreen.kt, where they are internal so that
                // this screen can reuse them.
                Label(title)
                Caption(detail)
            }
        }
    }
}
