package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaButton
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.core.ui.component.GartaZaOutlinedButton
import com.gartaza.app.core.ui.component.GartaZaProgressBar
import com.gartaza.app.core.ui.component.GartaZaTextField
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.core.ui.component.GlassDialog
import com.gartaza.app.domain.model.SubjectWithProgress
import com.gartaza.app.features.subjects.viewmodel.SubjectsViewModel
import com.gartaza.app.theme.GartaZaTheme
import kotlinx.coroutines.launch

/**
 * Every subject with its progress and weakest chapter. A row opens the subject; "Study" starts an
 * AI session on its weakest chapter, "Revise" opens revision; its menu shows the diagnostic or
 * renames or deletes the subject. The top bar's + adds a subject.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubjectsScreen(
    viewModel: SubjectsViewModel,
    onSubjectClick: (String) -> Unit,
    onStartStudy: (String, String?) -> Unit,
    onRevise: (String) -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val subjects by viewModel.subjects.collectAsState()
    val diagnostic by viewModel.diagnostic.collectAsState()
    val error by viewModel.error.collectAsState()
    val scope = rememberCoroutineScope()
    var showAddDialog by remember { mutableStateOf(false) }
    val subjectToRename = remember { mutableStateOf<SubjectWithProgress?>(null) }
    val subjectToDelete = remember { mutableStateOf<SubjectWithProgress?>(null) }

    Column(Modifier.fillMaxSize().background(colors.background)) {
        TopAppBar(
            title = { Text("Subjects", color = colors.primaryText, style = typography.screenTitle) },
            actions = {
                GartaZaIconButton(onClick = { showAddDialog = true }, contentDescription = "Add subject") {
                    AddIconContent(colors)()
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background),
        )
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (subjects.isEmpty()) {
                item { Text("No subjects yet. Add one with +.", color = colors.secondaryText, style = typography.body) }
            }
            items(
                count = subjects.size,
                key = SubjectItemKeyLambda({ (it as SubjectWithProgress).subject.id }, subjects),
                contentType = SubjectItemContentTypeLambda(SubjectItemNullLambda, subjects),
            ) { index ->
                val item = subjects[index]
                SubjectRow(
                    item = item,
                    onClick = SubjectClickAction(onSubjectClick, item),
                    onStudy = StartAiSessionAction(onStartStudy, item),
                    onRevise = StartRecallAction(onRevise, item),
                    menu = { menuExpanded ->
                        with(
                            SubjectRowDropdownMenuContent(
                                onOpenDiagnostic = SubjectDiagnosticAction(viewModel, item),
                                onRename = RenameSubjectAction(item, subjectToRename),
                                onDelete = DeleteSubjectAction(item, subjectToDelete),
                                typography = typography,
                                colors = colors,
                                menuExpanded = menuExpanded,
                            ),
                        ) { Content() }
                    },
                )
            }
        }
    }

    if (showAddDialog) {
        NameDialog(
            title = "Add subject",
            placeholder = "Subject name",
            confirmText = "Add",
            error = error,
            onNameChange = viewModel::clearError,
            onDismiss = { viewModel.clearError(); showAddDialog = false },
            onConfirm = { name -> scope.launch { if (viewModel.addSubject(name)) showAddDialog = false } },
        )
    }
    subjectToRename.value?.let { item ->
        NameDialog(
            title = "Rename subject",
            placeholder = "Subject name",
            confirmText = "Save",
            initialName = item.subject.name,
            error = error,
            onNameChange = viewModel::clearError,
            onDismiss = { viewModel.clearError(); subjectToRename.value = null },
            onConfirm = { name ->
                scope.launch { if (viewModel.renameSubject(item.subject.id, name)) subjectToRename.value = null }
            },
        )
    }
    subjectToDelete.value?.let { item ->
        GlassDialog(
            onDismissRequest = { subjectToDelete.value = null },
            title = "Delete ${item.subject.name}?",
            message = "Its chapters and topics are deleted with it.",
            dismissButtonText = "Cancel",
            onDismiss = { subjectToDelete.value = null },
            confirmButtonText = "Delete",
            onConfirm = { viewModel.deleteSubject(item.subject.id); subjectToDelete.value = null },
        )
    }
    diagnostic?.let { item ->
        GlassDialog(
            onDismissRequest = viewModel::dismissDiagnostic,
            title = "${item.subject.name}: diagnostic",
            message = listOfNotNull(
                "Average progress: ${item.progress}%",
                "Chapters done: ${item.completedChapters} of ${item.totalChapters}",
                item.weakChapter?.let { "Weakest chapter: ${it.name} (${it.progress}%)" }
                    ?: if (item.totalChapters == 0) "No chapters yet" else "Every chapter is done",
            ).joinToString("\n"),
            confirmButtonText = "Close",
            onConfirm = viewModel::dismissDiagnostic,
        )
    }
}

@Composable
private fun SubjectRow(
    item: SubjectWithProgress,
    onClick: () -> Unit,
    onStudy: () -> Unit,
    onRevise: () -> Unit,
    menu: @Composable ColumnScope.(MutableState<Boolean>) -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val menuExpanded = remember { mutableStateOf(false) }
    GlassCard(modifier = Modifier.fillMaxWidth(), onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(item.subject.name, color = colors.primaryText, style = typography.subsectionTitle, modifier = Modifier.weight(1f))
            Text("${item.progress}%", color = colors.secondaryText, style = typography.caption)
            Box {
                GartaZaIconButton(
                    onClick = { menuExpanded.value = true },
                    contentDescription = "Options for ${item.subject.name}",
                ) { MoreVertIconSlot(colors)() }
                DropdownMenu(expanded = menuExpanded.value, onDismissRequest = { menuExpanded.value = false }) {
                    menu(menuExpanded)
                }
            }
        }
        GartaZaProgressBar(progress = item.progress, modifier = Modifier.fillMaxWidth())
        Spacer(Modifier.height(8.dp))
        Text(
            text = item.weakChapter?.let { "Weakest: ${it.name}" }
                ?: "${item.completedChapters} of ${item.totalChapters} chapters done",
            color = colors.mutedText,
            style = typography.caption,
        )
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            GartaZaButton(text = "Study", onClick = onStudy)
            GartaZaOutlinedButton(text = "Revise", onClick = onRevise)
        }
    }
}

/**
 * A dialog asking for a name; [error] shows under the field and typing clears it. Confirming hands
 * the name to [onConfirm], which decides whether the dialog closes.
 */
@Composable
internal fun NameDialog(
    title: String,
    placeholder: String,
    confirmText: String,
    error: String?,
    onNameChange: () -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    initialName: String = "",
) {
    var name by remember { mutableStateOf(initialName) }
    GlassDialog(
        onDismissRequest = onDismiss,
        title = title,
        dismissButtonText = "Cancel",
        onDismiss = onDismiss,
        confirmButtonText = confirmText,
        onConfirm = { onConfirm(name) },
    ) {
        GartaZaTextField(
            value = name,
            onValueChange = { name = it; onNameChange() },
            modifier = Modifier.fillMaxWidth(),
            placeholder = placeholder,
        )
        error?.let {
            Text(it, color = GartaZaTheme.colors.error, style = GartaZaTheme.typography.caption, modifier = Modifier.padding(top = 6.dp))
        }
    }
}
