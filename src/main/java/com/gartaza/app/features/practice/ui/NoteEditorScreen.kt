/*
 * Edits one note held by NoteEditorViewModel and writes each edit back to it. Leaving, opening the
 * graph and following a link all go through saveIfChanged with the next navigation step as its
 * callback. A document preview goes through save, which hands the saved id on. An overflow menu
 * offers sharing, opening the note as a Markdown file in another app, importing a document's text,
 * a quiz and deletion. Delete appears only for a note that already exists and asks for
 * confirmation in a dialog. Two Context helpers do the sharing and the file export, using the
 * Markdown string the screen builds from the title and content.
 */
package com.gartaza.app.features.practice.ui

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.AssistChip
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.core.ui.component.GartaZaTextField
import com.gartaza.app.core.ui.component.GlassDialog
import com.gartaza.app.features.document.ui.viewInOtherApp
import com.gartaza.app.features.document.viewmodel.displayName
import com.gartaza.app.features.document.viewmodel.readText
import com.gartaza.app.features.practice.viewmodel.NoteEditorViewModel
import com.gartaza.app.features.practice.viewmodel.linkedTitles
import com.gartaza.app.theme.GartaZaTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Writes a note: title and Markdown content, the `[[title]]` links it makes (tap to open), save,
 * and a menu to share, open elsewhere, preview, import a document, see the graph or delete.
 * [onStartQuiz] opens the quiz made of the note's `term: definition` lines.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun NoteEditorScreen(
    viewModel: NoteEditorViewModel,
    onNavigateBack: () -> Unit,
    onStartQuiz: (String) -> Unit,
    onOpenDocument: (String, String) -> Unit,
    onOpenKnowledgeGraph: () -> Unit,
    onOpenNoteByTitle: (String) -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Menu and dialog flags live in remember, so they reset if the composable leaves composition.
    var menuExpanded by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }

    // The picked file's text joins the note; files that are not text are refused with a message.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch {
            // runCatching turns any failure to read the picked file into a message rather than a
            // crash.
            runCatching {
                // The name and the text are read together on the IO dispatcher and come back as
                // one pair, so the main thread never blocks on the content resolver.
                withContext(Dispatchers.IO) { context.contentResolver.run { displayName(uri) to readText(uri) } }
            }.onSuccess { (name, text) -> viewModel.importDocument(name, text) }
                .onFailure { viewModel.showMessage(it.message ?: "This document cannot be imported") }
        }
    }
    // The export form puts the title as a level-one heading above the content. Title "Cells" with
    // content "x" becomes "# Cells\n\nx".
    val markdown = "# ${state.title}\n\n${state.content}"
    // System back follows the same saveIfChanged path as the top-bar arrow, so both ways out save
    // pending edits the same way before leaving.
    BackHandler { viewModel.saveIfChanged(onNavigateBack) }

    Column(Modifier.fillMaxSize().background(colors.background).statusBarsPadding().imePadding()) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            GartaZaIconButton(onClick = { viewModel.saveIfChanged(onNavigateBack) }, contentDescription = "Back") {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, null, tint = colors.primaryText)
            }
            // A null noteId means the note has never been saved, which also hides the Delete entry
            // further down.
            Text(
                if (state.noteId == null) "New note" else "Edit note",
                Modifier.weight(1f), color = colors.primaryText, style = typography.sectionTitle,
            )
            // save is called with no follow-up, so the editor stays open after saving.
            GartaZaIconButton(onClick = { viewModel.save() }, contentDescription = "Save note") {
                Icon(Icons.Outlined.Save, null, tint = colors.accent)
            }
            GartaZaIconButton(onClick = { menuExpanded = true }, contentDescription = "Note options") {
                Icon(Icons.Outlined.MoreVert, null, tint = colors.secondaryText)
                DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                    // Every entry closes the menu before running its action, so no action has to
                    // reset menuExpanded itself.
                    val item = @Composable { text: @Composable () -> Unit, icon: (@Composable () -> Unit)?, onClick: () -> Unit ->
                        DropdownMenuItem(text = text, leadingIcon = icon, onClick = { menuExpanded = false; onClick() })
                    }
                    item({ ShareNoteText(typography, colors) }, { ShareIcon(colors) }) { context.shareNote(state.title, markdown) }
                    item({ MarkdownOpenText(typography, colors) }, null) { context.openMarkdown(state.title, markdown) }
                    // The preview saves first and opens the document with the saved id. The title
                    // is read from uiState.value when the callback runs, not from the state
                    // captured in this recomposition.
                    item({ GoogleDocsPreviewText(typography, colors) }, { VisibilityIcon(colors) }) {
                        viewModel.save { id -> onOpenDocument(id, viewModel.uiState.value.title) }
                    }
                    // Any MIME type can be picked. Files whose text can't be read are turned away
                    // by the failure path above.
                    item({ ImportDocumentText(typography, colors) }, { FileUploadIcon(colors) }) { importLauncher.launch(arrayOf("*/*")) }
                    item({ Text("Quiz me on this note", style = typography.body, color = colors.primaryText) }, null) { viewModel.startQuiz(onStartQuiz) }
                    item({ KnowledgeGraphText(typography, colors) }, { PsychologyIcon(colors) }) { viewModel.saveIfChanged(onOpenKnowledgeGraph) }
                    // Delete only sets the flag. The dialog below does the deleting.
                    if (state.noteId != null) item({ DeleteNoteText(typography) }, null) { confirmDelete = true }
                }
            }
        }
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // View-model messages, such as a failed import, show above the fields in the accent
            // colour.
            state.message?.let { Text(it, color = colors.accent, style = typography.caption) }
            GartaZaTextField(value = state.title, onValueChange = viewModel::onTitleChange, modifier = Modifier.fillMaxWidth(), placeholder = "Title")
            GartaZaTextField(
                value = state.content,
                onValueChange = viewModel::onContentChange,
                modifier = Modifier.fillMaxWidth().heightIn(min = 240.dp),
                placeholder = "Write in Markdown; link another note with [[Its title]]",
            )
            // Links are parsed from the current content on each recomposition, so the chips follow
            // unsaved edits.
            val links = linkedTitles(state.content)
            if (links.isNotEmpty()) {
                Text("Linked notes", color = colors.secondaryText, style = typography.bodyMedium)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    links.forEach { title ->
                        AssistChip(onClick = { viewModel.saveIfChanged { onOpenNoteByTitle(title) } }, label = { Text(title) })
                    }
                }
            }
        }
    }

    // Confirm clears the flag before deleting, so the dialog is already closed when delete runs
    // and navigates back.
    if (confirmDelete) {
        GlassDialog(
            onDismissRequest = { confirmDelete = false },
            title = "Delete this note?",
            message = "\"${state.title}\" will be removed for good.",
            dismissButtonText = "Cancel",
            onDismiss = { confirmDelete = false },
            confirmButtonText = "Delete",
            onConfirm = { confirmDelete = false; viewModel.delete(onNavigateBack) },
        )
    }
}

/** Sends the note as text through Android's share sheet. */
private fun Context.shareNote(title: String, markdown: String) {
    // The subject carries the title, and the body carries the full Markdown including the heading
    // line.
    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, markdown)
    // The chooser lets the user pick a target app each time.
    startActivity(Intent.createChooser(send, "Share note"))
}

/** Writes the note to a cached .md file and offers it to the apps that view Markdown. */
private fun Context.openMarkdown(title: String, markdown: String) {
    // Only letters, digits, spaces, underscores and hyphens are kept, and the result is trimmed.
    // "Cell: Bio/1" becomes "Cell Bio1". A title with none of these falls back to "note".
    val name = title.replace(Regex("[^A-Za-z0-9 _-]"), "").trim().ifEmpty { "note" }
    // mkdirs creates the notes folder in the cache when needed, and writeText overwrites any
    // earlier file with the same name. Two notes whose cleaned titles match therefore share one
    // file.
    val file = File(cacheDir, "notes/$name.md").apply { parentFile?.mkdirs(); writeText(markdown) }
    // FileProvider gives another app a content URI for the file. getUriForFile throws unless a
    // provider with this authority is declared whose paths include the cache notes folder.
    viewInOtherApp(FileProvider.getUriForFile(this, "$packageName.fileprovider", file), "text/markdown", "Open note with")
}
