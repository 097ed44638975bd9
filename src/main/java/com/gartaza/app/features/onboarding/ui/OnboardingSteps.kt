package com.gartaza.app.features.onboarding.ui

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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.model.AppTheme
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.core.ui.component.GartaZaTextField
import com.gartaza.app.features.onboarding.viewmodel.OnboardingUiState
import com.gartaza.app.theme.GartaZaTheme
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** Frame shared by the steps: title, subtitle, scrolling body and the Back/Continue row. */
@Composable
private fun StepScaffold(
    title: String,
    subtitle: String,
    onBack: (() -> Unit)?,
    continueText: String,
    onContinue: () -> Unit,
    body: @Composable ColumnScope.() -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .padding(horizontal = 24.dp, vertical = 32.dp),
    ) {
        Text(title, color = colors.primaryText, style = typography.screenTitle)
        Spacer(Modifier.height(6.dp))
        Text(subtitle, color = colors.secondaryText, style = typography.body)
        Spacer(Modifier.height(20.dp))
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = body,
        )
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (onBack == null) Arrangement.End else Arrangement.SpaceBetween,
        ) {
            if (onBack != null) GartaZaOutlinedButton(text = "Back", onClick = onBack)
            GartaZaButton(text = continueText, onClick = onContinue)
        }
    }
}

@Composable
fun WelcomeStep(onGetStarted: () -> Unit) {
    StepScaffold(
        title = "Welcome to GartaZa",
        subtitle = "Plan your studies, practise what you learn and revise on time.",
        onBack = null,
        continueText = "Get started",
        onContinue = onGetStarted,
    ) {}
}

@Composable
fun ProfileStep(
    uiState: OnboardingUiState,
    onNameChange: (String) -> Unit,
    onInstitutionChange: (String) -> Unit,
    onTargetExamChange: (String) -> Unit,
    onReminderToggle: (Boolean) -> Unit,
    onContinue: () -> Unit,
    onBack: () -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    StepScaffold("Your profile", "Tell us a little about yourself.", onBack, "Continue", onContinue) {
        GartaZaTextField(value = uiState.name, onValueChange = onNameChange, placeholder = "Your name")
        uiState.nameError?.let { Text(it, color = colors.error, style = typography.caption) }
        GartaZaTextField(value = uiState.institution, onValueChange = onInstitutionChange, placeholder = "School or university")
        GartaZaTextField(value = uiState.targetExam, onValueChange = onTargetExamChange, placeholder = "Target exam")
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Daily study reminder", color = colors.primaryText, style = typography.body, modifier = Modifier.weight(1f))
            Switch(checked = uiState.reminderEnabled, onCheckedChange = onReminderToggle)
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun StudyGoalStep(
    uiState: OnboardingUiState,
    onDailyGoalChange: (Int) -> Unit,
    onExamDateChange: (Long?) -> Unit,
    onContinue: () -> Unit,
    onBack: () -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    var examDateText by remember { mutableStateOf(uiState.examDate?.toLocalDate()?.toString().orEmpty()) }
    StepScaffold("Study goal", "How long do you want to study each day?", onBack, "Continue", onContinue) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf(30, 60, 90, 120, 180).forEach { minutes ->
                FilterChip(
                    selected = uiState.dailyGoalMinutes == minutes,
                    onClick = { onDailyGoalChange(minutes) },
                    label = { Text("$minutes min") },
                )
            }
        }
        Text("Exam date (YYYY-MM-DD, optional)", color = colors.secondaryText, style = typography.body)
        // A date that does not parse is kept as typed and stored as no date.
        GartaZaTextField(
            value = examDateText,
            onValueChange = { text ->
                examDateText = text
                onExamDateChange(runCatching { LocalDate.parse(text.trim()) }.getOrNull()?.toEpochMillis())
            },
            placeholder = "2027-06-01",
        )
    }
}

/** Display name of a theme, e.g. COFFEE_LATTE → "Coffee Latte". */
internal val AppTheme.label: String
    get() = name.split('_').joinToString(" ") { it.lowercase().replaceFirstChar(Char::uppercase) }

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AppearanceStep(
    uiState: OnboardingUiState,
    onThemeChange: (AppTheme) -> Unit,
    onContinue: () -> Unit,
    onBack: () -> Unit,
) {
    StepScaffold("Appearance", "Pick a theme. You can change it later in Settings.", onBack, "Continue", onContinue) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The custom accent needs a colour of its own, which Settings offers.
            AppTheme.entries.filter { it != AppTheme.CUSTOM_ACCENT }.forEach { theme ->
                FilterChip(
                    selected = uiState.themeMode == theme,
                    onClick = { onThemeChange(theme) },
                    label = { Text(theme.label) },
                )
            }
        }
    }
}

@Composable
fun ReviewStep(
    uiState: OnboardingUiState,
    onFinish: () -> Unit,
    onBack: () -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    StepScaffold("All set", "Check your answers, then finish.", onBack, "Finish", onFinish) {
        listOf(
            "Name" to uiState.name,
            "Institution" to uiState.institution.ifBlank { "—" },
            "Target exam" to uiState.targetExam.ifBlank { "—" },
            "Subjects" to uiState.selectedSubjects.joinToString(", "),
            "Daily goal" to "${uiState.dailyGoalMinutes} min",
            "Exam date" to (uiState.examDate?.toLocalDate()?.toString() ?: "—"),
            "Reminder" to if (uiState.reminderEnabled) "On" else "Off",
            "Theme" to uiState.themeMode.label,
        ).forEach { (label, value) ->
            Column {
                Text(label, color = colors.mutedText, style = typography.caption)
                Text(value, color = colors.primaryText, style = typography.bodyMedium)
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddSubjectBottomSheet(
    onDismiss: () -> Unit,
    onAdd: (String) -> Boolean,
    customError: String?,
    onClearError: () -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    var name by remember { mutableStateOf("") }
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = colors.surface) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Add a subject", color = colors.primaryText, style = typography.sectionTitle)
            GartaZaTextField(
                value = name,
                onValueChange = {
                    name = it
                    onClearError()
                },
                placeholder = "Subject name",
            )
            customError?.let { Text(it, color = colors.error, style = typography.caption) }
            GartaZaButton(text = "Add", onClick = { onAdd(name) })
        }
    }
}

private fun Long.toLocalDate(): LocalDate = Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDate()

private fun LocalDate.toEpochMillis(): Long = atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
