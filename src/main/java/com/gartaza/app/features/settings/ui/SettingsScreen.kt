/*
 * Renders settings from SettingsViewModel.uiState inside SettingsPage. It also defines the small
 * shared pieces (page frame, field, label, caption) that other settings screens use. Most controls
 * call the view model directly. The accent colour and reminder time are edited as local text and
 * sent only when their button is pressed. Export hands the produced file to shareBackup for a
 * share sheet, and restore opens the system document picker and passes the chosen URI to
 * startRestore.
 */
package com.gartaza.app.features.settings.ui

import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.gartaza.app.core.model.AppTheme
import com.gartaza.app.core.reminder.rememberNotificationPermissionRequest
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.core.ui.component.GlassIconButton
import com.gartaza.app.features.settings.viewmodel.SettingsViewModel
import com.gartaza.app.theme.GartaZaTheme
import java.io.File

/**
 * Settings: profile, preferences and subjects (each on its own screen), theme and accent, the
 * daily reminder, sound, auto-backup, backup export and restore, and onboarding again.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onOpenProfile: () -> Unit,
    onOpenSubjects: () -> Unit,
    onOpenPreferences: () -> Unit,
    onBack: () -> Unit,
    onOpenOnboarding: () -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The launcher has to be registered during composition, so it is created here rather than in
    // the click handler. OpenDocument returns null when the user cancels, and then nothing
    // happens.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { viewModel.startRestore(context.contentResolver, it) }
    }
    // The page calls showMessage with null when the message card is tapped.
    SettingsPage("Settings", state.message, viewModel::showMessage, onBack) {
        GlassCard(modifier = Modifier.fillMaxWidth(), onClick = onOpenProfile) {
            // A missing or blank name falls back to "Your profile". The caption drops null parts
            // and joins the rest with " · ". For example, an institution with no target exam shows
            // only the institution, and no parts at all shows "Edit profile".
            Label(state.student?.name?.takeIf { it.isNotBlank() } ?: "Your profile")
            Caption(listOfNotNull(state.student?.institution, state.student?.targetExam).joinToString(" · ").ifEmpty { "Edit profile" })
        }
        GlassCard(modifier = Modifier.fillMaxWidth(), onClick = onOpenPreferences) {
            Label("Study preferences")
            // The caption appears only after the preferences have loaded.
            state.prefs?.let { Caption("${it.defaultSessionMinutes} min sessions · ${it.dailyGoalMinutes} min daily goal") }
        }
        GlassCard(modifier = Modifier.fillMaxWidth(), onClick = onOpenSubjects) {
            Label("Manage subjects")
            Caption("${state.subjects.size} subjects")
        }

        Section("Theme")
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One chip per AppTheme value. A chip is selected when its theme equals state.theme.
            AppTheme.entries.forEach { theme ->
                FilterChip(selected = state.theme == theme, onClick = { viewModel.setTheme(theme) }, label = { Text(theme.label) })
            }
        }
        // The draft is keyed on state.hex, so it resets to the stored value whenever that value
        // changes. Typing alone does not reach the view model.
        var hex by remember(state.hex) { mutableStateOf(state.hex) }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SettingsField(hex, { hex = it }, "Accent colour", Modifier.weight(1f))
            GartaZaButton("Apply accent", { viewModel.applyAccent(hex) })
        }

        Section("Reminders and sound")
        val askNotificationPermission = rememberNotificationPermissionRequest()
        // The permission request is started only when switching on. setReminderEnabled runs right
        // after the request starts, not after its answer.
        ToggleRow("Daily reminder", state.reminderEnabled) { if (it) askNotificationPermission(); viewModel.setReminderEnabled(it) }
        // Same draft pattern as the accent. The text goes to setReminderTime exactly as typed.
        var time by remember(state.reminderTime) { mutableStateOf(state.reminderTime) }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SettingsField(time, { time = it }, "Reminder time", Modifier.weight(1f))
            GartaZaButton("Save time", { viewModel.setReminderTime(time) })
        }
        ToggleRow("Sound effects", state.soundEnabled, viewModel::setSoundEnabled)
        ToggleRow("Auto-backup", state.autoBackupEnabled, viewModel::setAutoBackupEnabled)

        Section("Backup")
        // startExport takes a callback that receives the exported file.
        GartaZaButton("Export backup", { viewModel.startExport(context) { shareBackup(context, it) } }, Modifier.fillMaxWidth())
        // The picker lists only documents of type application/json.
        GartaZaOutlinedButton("Restore backup", { picker.launch(arrayOf("application/json")) }, Modifier.fillMaxWidth())
        GartaZaOutlinedButton("Run onboarding again", onOpenOnboarding, Modifier.fillMaxWidth())
    }
}

/** "Coffee latte" for COFFEE_LATTE. */
private val AppTheme.label: String get() = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

/**
 * A settings page: back button and [title], the [message] (tap to dismiss) and the scrolling
 * [content].
 */
@Composable
internal fun SettingsPage(
    title: String,
    message: String?,
    onDismissMessage: (String?) -> Unit,
    onBack: (() -> Unit)?,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Lays out a fixed header and an optional message above a scrolling column that holds the
    // caller's content.
    val colors = GartaZaTheme.colors
    Column(
        modifier = Modifier.fillMaxSize().background(colors.background).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The back button and its spacer appear only when onBack is given, so the title moves
            // left without them.
            onBack?.let {
                GlassIconButton(onClick = it, contentDescription = "Back") {
                    Icon(Icons.AutoMirrored.Outlined.ArrowBack, null, Modifier.size(20.dp), tint = colors.primaryText)
                }
                Spacer(Modifier.width(12.dp))
            }
            Text(title, color = colors.primaryText, style = GartaZaTheme.typography.screenTitle)
        }
        message?.let {
            // The whole card is the dismiss target, and a tap always passes null.
            GlassCard(modifier = Modifier.fillMaxWidth(), onClick = { onDismissMessage(null) }) {
                Text(it, color = colors.accent, style = GartaZaTheme.typography.bodyMedium)
            }
        }
        // Only this inner column scrolls, so the title and message stay in place.
        Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(12.dp), content = content)
    }
}

/**
 * Single-line outlined field. Its default modifier fills the width, and callers in a Row pass a
 * weight instead.
 */
@Composable
internal fun SettingsField(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier = Modifier.fillMaxWidth()) {
    OutlinedTextField(value = value, onValueChange = onValueChange, modifier = modifier, label = { Text(label) }, singleLine = true)
}

/**
 * Subsection heading in secondary text colour.
 */
@Composable
private fun Section(title: String) =
    Text(title, color = GartaZaTheme.colors.secondaryText, style = GartaZaTheme.typography.subsectionTitle)

/**
 * Primary-colour body text, shared with MoreScreen.
 */
@Composable
internal fun Label(text: String) = Text(text, color = GartaZaTheme.colors.primaryText, style = GartaZaTheme.typography.bodyMedium)

/**
 * Secondary-colour caption text, shared with MoreScreen.
 */
@Composable
internal fun Caption(text: String) = Text(text, color = GartaZaTheme.colors.secondaryText, style = GartaZaTheme.typography.caption)

/** A switch row; the whole row toggles. */
@Composable
private fun ToggleRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The whole row is the toggle target and reports itself to accessibility as a single switch.
    Row(
        modifier = Modifier.fillMaxWidth().toggleable(value = checked, role = Role.Switch, onValueChange = onChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), color = GartaZaTheme.colors.primaryText, style = GartaZaTheme.typography.body)
        // With onCheckedChange null the switch only displays state, so a tap anywhere on the row
        // toggles exactly once.
        Switch(checked = checked, onCheckedChange = null)
    }
}

/** Offers the backup file to other apps through the app's FileProvider. */
private fun shareBackup(context: Context, file: File) {
    // The authority must match a FileProvider declared under the package name plus
    // ".fileprovider", and the file must lie in one of its configured paths. Otherwise
    // getUriForFile throws.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    val send = Intent(Intent.ACTION_SEND)
        .setType("application/json")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // Wrapping the intent in a chooser makes the system always show the app picker.
    context.startActivity(Intent.createChooser(send, "Share backup"))
}
