package com.gartaza.app.features.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.domain.model.StudyPreferences
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.features.settings.viewmodel.SettingsViewModel
import com.gartaza.app.theme.GartaZaTheme
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeParseException

/** Edits the student's name, institution and target exam. */
@Composable
fun EditProfileScreen(settingsViewModel: SettingsViewModel, onBack: () -> Unit) {
    val state by settingsViewModel.uiState.collectAsState()
    SettingsPage("Profile", state.message, settingsViewModel::showMessage, onBack) {
        // The fields start from the stored profile once it has loaded.
        if (state.isLoading) return@SettingsPage
        var name by remember { mutableStateOf(state.student?.name.orEmpty()) }
        var institution by remember { mutableStateOf(state.student?.institution.orEmpty()) }
        var targetExam by remember { mutableStateOf(state.student?.targetExam.orEmpty()) }
        SettingsField(name, { name = it }, "Name")
        SettingsField(institution, { institution = it }, "Institution")
        SettingsField(targetExam, { targetExam = it }, "Target exam")
        GartaZaButton("Save profile", { settingsViewModel.saveProfile(name, institution, targetExam) }, Modifier.fillMaxWidth())
    }
}

/** Edits the study preferences: session length, daily goal and exam date. */
@Composable
fun EditPreferencesScreen(settingsViewModel: SettingsViewModel, onBack: () -> Unit) {
    val state by settingsViewModel.uiState.collectAsState()
    SettingsPage("Study preferences", state.message, settingsViewModel::showMessage, onBack) {
        val prefs = state.prefs ?: return@SettingsPage
        val zone = ZoneId.systemDefault()
        var session by remember { mutableStateOf(prefs.defaultSessionMinutes.toString()) }
        var goal by remember { mutableStateOf(prefs.dailyGoalMinutes.toString()) }
        var examDate by remember {
            mutableStateOf(prefs.examDate?.let { Instant.ofEpochMilli(it).atZone(zone).toLocalDate().toString() }.orEmpty())
        }
        SettingsField(session, { session = it }, "Session length (minutes)")
        SettingsField(goal, { goal = it }, "Daily goal (minutes)")
        SettingsField(examDate, { examDate = it }, "Exam date (YYYY-MM-DD)")
        GartaZaButton("Save preferences", {
            val minutes = session.trim().toIntOrNull()?.takeIf { it in 5..480 }
            val daily = goal.trim().toIntOrNull()?.takeIf { it in 5..1440 }
            val date = try {
                examDate.trim().takeIf { it.isNotEmpty() }?.let { LocalDate.parse(it).atStartOfDay(zone).toInstant().toEpochMilli() }
            } catch (e: DateTimeParseException) {
                -1L
            }
            when {
                minutes == null -> settingsViewModel.showMessage("Session length must be 5 to 480 minutes")
                daily == null -> settingsViewModel.showMessage("Daily goal must be 5 to 1440 minutes")
                date == -1L -> settingsViewModel.showMessage("Enter the exam date as YYYY-MM-DD, or leave it empty")
                else -> settingsViewModel.savePreferences(StudyPreferences(daily, date, minutes))
            }
        }, Modifier.fillMaxWidth())
    }
}

/** Adds, renames and deletes subjects; refusals (blank or duplicate names) show as the message. */
@Composable
fun ManageSubjectsScreen(settingsViewModel: SettingsViewModel, onBack: () -> Unit) {
    val state by settingsViewModel.uiState.collectAsState()
    var newName by remember { mutableStateOf("") }
    var renaming by remember { mutableStateOf<Subject?>(null) }
    var rename by remember { mutableStateOf("") }
    SettingsPage("Subjects", state.message, settingsViewModel::showMessage, onBack) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SettingsField(newName, { newName = it }, "New subject", Modifier.weight(1f))
            GartaZaButton("Add", { settingsViewModel.addSubject(newName); newName = "" })
        }
        state.subjects.forEach { subject ->
            GlassCard(modifier = Modifier.fillMaxWidth()) {
                if (renaming?.id == subject.id) {
                    SettingsField(rename, { rename = it }, "Name of ${subject.name}")
                    Row {
                        TextButton({ settingsViewModel.renameSubject(subject.id, rename); renaming = null }) { Text("Save") }
                        TextButton({ renaming = null }) { Text("Cancel") }
                    }
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) { Label(subject.name) }
                        TextButton({ renaming = subject; rename = subject.name }) { Text("Rename ${subject.name}", color = GartaZaTheme.colors.accent) }
                        TextButton({ settingsViewModel.deleteSubject(subject) }) { Text("Delete ${subject.name}", color = GartaZaTheme.colors.danger) }
                    }
                }
            }
        }
    }
}
