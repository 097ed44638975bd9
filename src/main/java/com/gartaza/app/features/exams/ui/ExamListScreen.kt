package com.gartaza.app.features.exams.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.LibraryBooks
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.core.ui.component.GartaZaTextField
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.core.ui.component.GlassDialog
import com.gartaza.app.core.ui.component.GlassIconButton
import com.gartaza.app.domain.model.Exam
import com.gartaza.app.features.exams.viewmodel.ExamViewModel
import com.gartaza.app.theme.GartaZaTheme
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/** The exams, nearest date first: open one, delete one, add one, or go to the question bank. */
@Composable
fun ExamListScreen(
    viewModel: ExamViewModel,
    onNavigateBack: () -> Unit,
    onNavigateToExamDetail: (String) -> Unit,
    onNavigateToQuestionBank: () -> Unit,
) {
    val uiState by viewModel.uiState.collectAsState()
    val colors = GartaZaTheme.colors
    var showAddDialog by remember { mutableStateOf(false) }
    var examToDelete by remember { mutableStateOf<Exam?>(null) }

    ExamsScreenFrame(
        title = "Exams & Mock Tests",
        navigationIcon = { ExamsBackButton(onNavigateBack, colors) },
        actions = {
            GlassIconButton(onNavigateToQuestionBank, "Question bank") {
                Icon(Icons.AutoMirrored.Outlined.LibraryBooks, null, Modifier.size(20.dp), tint = colors.accent)
            }
        },
    ) {
        item { GartaZaButton(text = "Add exam", onClick = { showAddDialog = true }, modifier = Modifier.fillMaxWidth()) }
        if (uiState.exams.isEmpty()) {
            item {
                Text(
                    "No exams yet. Add one, or generate a paper in the question bank.",
                    color = colors.secondaryText,
                    style = GartaZaTheme.typography.body,
                )
            }
        }
        items(uiState.exams, key = { it.id }) { exam ->
            ExamCard(
                exam = exam,
                subjectName = uiState.subjectName(exam.subjectId),
                onOpen = { onNavigateToExamDetail(exam.id) },
                onDelete = { examToDelete = exam },
            )
        }
    }

    if (showAddDialog) {
        AddExamDialog(viewModel = viewModel, onClose = { showAddDialog = false; viewModel.clearAddExamError() })
    }
    examToDelete?.let { exam ->
        GlassDialog(
            onDismissRequest = { examToDelete = null },
            title = "Delete exam?",
            message = "\"${exam.title}\" will be removed.",
            dismissButtonText = "Cancel",
            onDismiss = { examToDelete = null },
            confirmButtonText = "Delete",
            onConfirm = { viewModel.deleteExam(exam.id); examToDelete = null },
        )
    }
}

/** One exam: title, subject, date with the days left (or past), and the score once recorded. */
@Composable
private fun ExamCard(exam: Exam, subjectName: String?, onOpen: () -> Unit, onDelete: () -> Unit) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    GlassCard(modifier = Modifier.fillMaxWidth(), onClick = onOpen) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(exam.title, color = colors.primaryText, style = typography.subsectionTitle)
                Text(
                    listOfNotNull(subjectName, examDateText(exam.targetDate)).joinToString(" · "),
                    color = colors.secondaryText,
                    style = typography.caption,
                )
                exam.actualScore?.let {
                    Text("Score: $it", color = colors.accent, style = typography.bodyMedium)
                }
            }
            GartaZaIconButton(onClick = onDelete, contentDescription = "Delete ${exam.title}") {
                Icon(Icons.Outlined.DeleteOutline, null, tint = colors.secondaryText)
            }
        }
    }
}

/** "12 Mar 2025 · in 5 days", "… · today" or "… · 3 days ago", counted in the device's zone. */
internal fun examDateText(epochMillis: Long): String {
    val day = Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()).toLocalDate()
    val days = ChronoUnit.DAYS.between(LocalDate.now(), day)
    val relative = when {
        days == 0L -> "today"
        days == 1L -> "tomorrow"
        days > 0 -> "in $days days"
        days == -1L -> "yesterday"
        else -> "${-days} days ago"
    }
    return "${day.format(DateTimeFormatter.ofPattern("d MMM yyyy"))} · $relative"
}

/** Name, subject (or none) and date of a new exam; the dialog stays open while the input is refused. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AddExamDialog(viewModel: ExamViewModel, onClose: () -> Unit) {
    val uiState by viewModel.uiState.collectAsState()
    val colors = GartaZaTheme.colors
    var title by remember { mutableStateOf("") }
    var date by remember { mutableStateOf(LocalDate.now().plusWeeks(2).toString()) }
    var subjectId by remember { mutableStateOf<String?>(null) }
    GlassDialog(
        onDismissRequest = onClose,
        title = "Add exam",
        dismissButtonText = "Cancel",
        onDismiss = onClose,
        confirmButtonText = "Add",
        onConfirm = { if (viewModel.addExam(title, subjectId, date)) onClose() },
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            GartaZaTextField(value = title, onValueChange = { title = it }, modifier = Modifier.fillMaxWidth(), placeholder = "Exam name")
            GartaZaTextField(value = date, onValueChange = { date = it }, modifier = Modifier.fillMaxWidth(), placeholder = "Date (YYYY-MM-DD)")
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                FilterCategoryChip(text = "Any subject", isSelected = subjectId == null, onClick = { subjectId = null })
                uiState.subjects.forEach { subject ->
                    FilterCategoryChip(text = subject.name, isSelected = subjectId == subject.id, onClick = { subjectId = subject.id })
                }
            }
            uiState.addExamError?.let { Text(it, color = colors.error, style = GartaZaTheme.typography.caption) }
        }
    }
}

/** The exams screens' frame: a top bar (back, title, actions) over a padded lazy column. */
@Composable
internal fun ExamsScreenFrame(
    title: String,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: LazyListScope.() -> Unit,
) {
    val colors = GartaZaTheme.colors
    Column(Modifier.fillMaxSize().background(colors.background)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            navigationIcon()
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = colors.primaryText,
                style = GartaZaTheme.typography.sectionTitle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            actions()
        }
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content,
        )
    }
}
