package com.gartaza.app.features.subjects.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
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
import com.gartaza.app.core.ui.component.GartaZaTextField
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.core.ui.component.GlassDialog
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.ChapterStatus
import com.gartaza.app.features.subjects.viewmodel.ChapterViewModel
import com.gartaza.app.theme.GartaZaTheme
import kotlinx.coroutines.launch

/** How a status reads on screen. */
internal val ChapterStatus.label: String
    get() = when (this) {
        ChapterStatus.NOT_STARTED -> "Not started"
        ChapterStatus.IN_PROGRESS -> "In progress"
        ChapterStatus.COMPLETED -> "Completed"
    }

/**
 * One chapter: its status and progress (set with the slider or the menu), its description and its
 * topics (add, delete). The menu also opens practice, the AI assistant, the edit sheet and the
 * delete confirmation; deleting returns to the previous screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChapterDetailScreen(
    viewModel: ChapterViewModel,
    onOpenPractice: (String) -> Unit,
    onAskAi: (String) -> Unit,
    onBack: () -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val chapter by viewModel.chapter.collectAsState()
    val topics by viewModel.topics.collectAsState()
    val menuExpanded = remember { mutableStateOf(false) }
    val showEditSheet = remember { mutableStateOf(false) }
    val showDeleteConfirmDialog = remember { mutableStateOf(false) }
    var newTopic by remember { mutableStateOf("") }

    Column(Modifier.fillMaxSize().background(colors.background)) {
        TopAppBar(
            title = { Text(chapter?.name.orEmpty(), color = colors.primaryText, style = typography.screenTitle) },
            navigationIcon = { GartaZaIconButton(onClick = onBack, contentDescription = "Back") { ChapterBackIcon(colors)() } },
            actions = {
                chapter?.let { current ->
                    Box {
                        GartaZaIconButton(onClick = { menuExpanded.value = true }, contentDescription = "Chapter options") {
                            ChapterMoreIcon(colors)()
                        }
                        DropdownMenu(expanded = menuExpanded.value, onDismissRequest = { menuExpanded.value = false }) {
                            ChapterDetailMenuItems(
                                current, viewModel, onOpenPractice, onAskAi, typography, colors,
                                menuExpanded, showEditSheet, showDeleteConfirmDialog,
                            )
                        }
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background),
        )
        val current = chapter ?: return@Column
        LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item { ProgressCard(current, onProgressChange = viewModel::updateProgress) }
            current.description?.let { item { Text(it, color = colors.secondaryText, style = typography.body) } }
            item { Text("Topics", color = colors.primaryText, style = typography.sectionTitle) }
            item {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    GartaZaTextField(value = newTopic, onValueChange = { newTopic = it }, modifier = Modifier.weight(1f), placeholder = "New topic")
                    GartaZaButton(text = "Add topic", onClick = { if (viewModel.addTopic(newTopic)) newTopic = "" })
                }
            }
            if (topics.isEmpty()) {
                item { Text("No topics yet.", color = colors.secondaryText, style = typography.body) }
            }
            items(topics, key = { it.id }) { topic ->
                GlassCard(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(topic.name, color = colors.primaryText, style = typography.body, modifier = Modifier.weight(1f))
                        GartaZaIconButton(onClick = { viewModel.deleteTopic(topic.id) }, contentDescription = "Delete ${topic.name}") {
                            DeleteTopicIcon(colors)
                        }
                    }
                }
            }
        }
    }

    chapter?.let { current ->
        if (showEditSheet.value) {
            EditChapterSheet(current, viewModel, onClose = { viewModel.clearError(); showEditSheet.value = false })
        }
    }
    if (showDeleteConfirmDialog.value) {
        GlassDialog(
            onDismissRequest = { showDeleteConfirmDialog.value = false },
            title = "Delete ${chapter?.name.orEmpty()}?",
            message = "Its topics are deleted with it.",
            dismissButtonText = "Cancel",
            onDismiss = { showDeleteConfirmDialog.value = false },
            confirmButtonText = "Delete",
            onConfirm = {
                showDeleteConfirmDialog.value = false
                viewModel.deleteChapter(onDeleted = onBack)
            },
        )
    }
}

/** Status and progress; the slider stores the new progress when the user lets go. */
@Composable
private fun ProgressCard(chapter: Chapter, onProgressChange: (Int) -> Unit) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    var dragged by remember(chapter.progress) { mutableStateOf(chapter.progress.toFloat()) }
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Text(chapter.status.label, color = colors.accent, style = typography.bodyMedium)
        Text("Progress ${dragged.toInt()}%", color = colors.primaryText, style = typography.subsectionTitle)
        Slider(
            value = dragged,
            onValueChange = { dragged = it },
            onValueChangeFinished = { onProgressChange(dragged.toInt()) },
            valueRange = 0f..100f,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EditChapterSheet(chapter: Chapter, viewModel: ChapterViewModel, onClose: () -> Unit) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val error by viewModel.error.collectAsState()
    val scope = rememberCoroutineScope()
    var name by remember { mutableStateOf(chapter.name) }
    var description by remember { mutableStateOf(chapter.description.orEmpty()) }
    ModalBottomSheet(onDismissRequest = onClose, containerColor = colors.surface) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Edit chapter", color = colors.primaryText, style = typography.sectionTitle)
            GartaZaTextField(
                value = name,
                onValueChange = { name = it; viewModel.clearError() },
                modifier = Modifier.fillMaxWidth(),
                placeholder = "Chapter name",
            )
            GartaZaTextField(value = description, onValueChange = { description = it }, modifier = Modifier.fillMaxWidth(), placeholder = "Description")
            error?.let { Text(it, color = colors.error, style = typography.caption) }
            GartaZaButton(text = "Save", onClick = { scope.launch { if (viewModel.editChapter(name, description)) onClose() } })
        }
    }
}
