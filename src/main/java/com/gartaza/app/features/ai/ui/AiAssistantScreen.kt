/*
 * Draws the AI assistant chat from AiAssistantViewModel's uiState flow and sends every user action
 * back to the view model. The screen itself holds only the snackbar host and the text of a pending
 * flashcard request. The Scaffold puts the header and actions in the top bar, the input bar at the
 * bottom, and either the suggestions or the message list in between. Sheets and the flashcard
 * dialog are drawn after the Scaffold from state flags. Notices go one way: the view model sets
 * one, the screen shows it as a snackbar, then calls consumeNotice.
 */
package com.gartaza.app.features.ai.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.NoteAdd
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Style
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.core.ui.component.GlassCard
import com.gartaza.app.core.ui.component.GlassDialog
import com.gartaza.app.domain.model.AiMessage
import com.gartaza.app.domain.model.QuickAction
import com.gartaza.app.domain.model.StudyContext
import com.gartaza.app.features.ai.viewmodel.AiAssistantUiState
import com.gartaza.app.features.ai.viewmodel.AiAssistantViewModel
import com.gartaza.app.theme.GartaZaTheme

/**
 * The AI assistant chat: header (tap for history), study-context banner, messages with their
 * actions, and the input bar with quick actions. History and settings open as bottom sheets.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiAssistantScreen(
    viewModel: AiAssistantViewModel,
    onNavigateBack: () -> Unit,
    onOpenChapter: (String) -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    // Collected once here; the State itself, not its value, goes to the header so the header reads
    // the latest value on its own.
    val state = viewModel.uiState.collectAsState()
    val uiState = state.value
    // Non-empty while the flashcard dialog asks about a reply.
    val flashcardPrompt = remember { mutableStateOf("") }
    // Remembered so the same host survives recomposition and keeps the snackbar it is showing.
    val snackbar = remember { SnackbarHostState() }
    // Restarts whenever notice changes. showSnackbar suspends until the snackbar goes away, so
    // consumeNotice runs only after the notice was shown, and a new notice arriving first cancels
    // this run before that call.
    LaunchedEffect(uiState.notice) {
        uiState.notice?.let {
            snackbar.showSnackbar(it)
            viewModel.consumeNotice()
        }
    }

    // The header and back-button classes are called inside lambdas: a class implementing a
    // composable function type fails when invoked through the function type.
    Scaffold(
        containerColor = colors.background,
        snackbarHost = { SnackbarHost(snackbar) },
        topBar = {
            TopAppBar(
                title = { AiAssistantHeaderContent(viewModel, typography, colors, state)() },
                navigationIcon = { AiAssistantBackButtonContent(onNavigateBack, colors)() },
                actions = { AiTopBarActions(viewModel, colors) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.background),
            )
        },
        bottomBar = {
            AiChatInputBar(
                text = uiState.inputText,
                onTextChanged = InputTextChangedHandler(viewModel),
                onSendMessage = viewModel::sendMessage,
                onStopGeneration = StopGenerationHandler(viewModel),
                onQuickActionClick = QuickActionHandler(viewModel),
                isGenerating = uiState.isGenerating,
                modifier = Modifier.navigationBarsPadding().imePadding(),
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The banner shows only while a study context is set.
            uiState.studyContext?.let { StudyContextBanner(it, uiState.isContextVisible, viewModel, onOpenChapter) }
            // When there are no messages but loading is under way, the empty list is shown instead
            // of the suggestions.
            if (uiState.messages.isEmpty() && !uiState.isLoading) {
                EmptyChat(uiState, viewModel, Modifier.weight(1f))
            } else {
                MessageList(uiState, viewModel, flashcardPrompt, Modifier.weight(1f))
            }
        }
    }

    // Sheets and the dialog are drawn after the Scaffold so they sit above it, each only while its
    // state flag holds.
    if (uiState.isHistorySheetOpen) {
        ConversationHistorySheet(
            conversations = uiState.conversations,
            currentId = uiState.currentConversation?.id,
            onSelect = viewModel::selectConversation,
            onDelete = viewModel::deleteConversation,
            onDismiss = viewModel::closeSheets,
        )
    }
    // An open settings sheet also needs a loaded aiConfig; while aiConfig is null, nothing is
    // drawn.
    if (uiState.isSettingsSheetOpen && uiState.aiConfig != null) {
        AiSettingsSheet(
            config = uiState.aiConfig,
            tutorMode = uiState.tutorMode,
            difficulty = uiState.practiceDifficulty,
            onTutorMode = TutorModeHandler(viewModel),
            onDifficulty = PracticeDifficultyHandler(viewModel),
            onSave = viewModel::saveAiConfig,
            onDismiss = viewModel::closeSheets,
        )
    }
    // The dialog holds the reply kept in flashcardPrompt. Cancel and outside dismissal both clear
    // it, and confirm sends the prompt before clearing it, because clearing first would send an
    // empty reply.
    if (flashcardPrompt.value.isNotEmpty()) {
        GlassDialog(
            onDismissRequest = { flashcardPrompt.value = "" },
            title = "Make flashcards?",
            message = "The assistant will write flashcards from this reply.",
            dismissButtonText = "Cancel",
            onDismiss = { flashcardPrompt.value = "" },
            confirmButtonText = "Make flashcards",
            onConfirm = {
                viewModel.triggerQuickStudyAction(
                    "Turn this into five flashcards as 'Q: ... / A: ...' pairs:\n\n${flashcardPrompt.value}",
                )
                flashcardPrompt.value = ""
            },
        )
    }
}

/** The context sent with each request; its title opens the chapter, Hide folds it, Clear stops sending it. */
@Composable
private fun StudyContextBanner(
    context: StudyContext,
    expanded: Boolean,
    viewModel: AiAssistantViewModel,
    onOpenChapter: (String) -> Unit,
) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    // For example, subject Biology with chapter Cells gives "Biology • Cells"; a subject alone
    // gives "Biology"; neither gives an empty title.
    val title = listOfNotNull(context.subjectName, context.chapterName).joinToString(" • ")
    // The title opens a chapter only when a chapter name is known; otherwise chapterId becomes
    // null and the title is not clickable.
    val chapterId = context.chapterId.takeIf { context.chapterName != null }
    GlassCard(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                style = typography.subsectionTitle,
                color = colors.primaryText,
                maxLines = 1,
                modifier = Modifier.weight(1f)
                    .then(if (chapterId != null) Modifier.clickable { onOpenChapter(chapterId) } else Modifier),
            )
            // The label follows the expanded flag from the state; the handler decides what
            // changes.
            TextButton(onClick = ChapterContextToggleHandler(viewModel)) { Text(if (expanded) "Hide" else "Show") }
            TextButton(onClick = ClearContextHandler(viewModel)) { Text("Clear") }
        }
        if (expanded) {
            // For example, chapterProgress 40 with three subject notes reads "40% of the chapter
            // done · 3 notes go with your questions"; a null progress leaves only the notes part.
            val progress = context.chapterProgress?.let { "$it% of the chapter done · " }.orEmpty()
            Text(
                text = "${progress}${context.subjectNotes.size} notes go with your questions",
                style = typography.caption,
                color = colors.mutedText,
            )
            // Built during composition and captured by the button's lambda, which fills the
            // current title into the request.
            val onQuickStudy = QuickStudyActionHandler(viewModel)
            TextButton(onClick = {
                onQuickStudy("Give me a five-minute study round on $title: three key points, then two short questions to check me.")
            }) { Text("Quick study round") }
        }
    }
}

/** Suggestions for an empty conversation, and a pointer to the settings while no API key is set. */
@Composable
private fun EmptyChat(uiState: AiAssistantUiState, viewModel: AiAssistantViewModel, modifier: Modifier) {
    val colors = GartaZaTheme.colors
    val typography = GartaZaTheme.typography
    // One handler serves every suggestion card; each card passes its own QuickAction.
    val onSuggestion = QuickActionMessageHandler(viewModel)
    Column(
        modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("How can I help you study?", style = typography.sectionTitle, color = colors.primaryText)
        // One card per QuickAction constant, in declaration order, each showing its prompt.
        QuickAction.entries.forEach { action ->
            GlassCard(modifier = Modifier.fillMaxWidth(), onClick = { onSuggestion(action) }) {
                Text(action.prompt, style = typography.body, color = colors.primaryText)
            }
        }
        // isNullOrBlank also holds while aiConfig is null, so the hint shows before the config has
        // loaded too.
        if (uiState.aiConfig?.apiKey.isNullOrBlank()) {
            Text(
                "No API key is set, so requests go without one. Add your key if your AI service needs it.",
                style = typography.caption,
                color = colors.mutedText,
            )
            TextButton(onClick = OpenSettingsSheetHandler(viewModel)) { Text("Open AI settings") }
        }
        // The history button appears only when there is more than one conversation.
        if (uiState.conversations.size > 1) {
            GartaZaIconButton(
                onClick = AiAssistantHistoryAction(viewModel),
                contentDescription = "Past conversations",
                icon = { AiAssistantHistoryIconContent(colors)() },
            )
        }
    }
}

@Composable
private fun MessageList(
    uiState: AiAssistantUiState,
    viewModel: AiAssistantViewModel,
    flashcardPrompt: MutableState<String>,
    modifier: Modifier,
) {
    val messages = uiState.messages
    val listState = rememberLazyListState()
    // Follows the newest message while it grows.
    LaunchedEffect(messages.size, messages.lastOrNull()?.content?.length) {
        // scrollToItem jumps without animation; the emptiness check keeps lastIndex from being -1.
        if (messages.isNotEmpty()) listState.scrollToItem(messages.lastIndex)
    }
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Keys come from message ids, which must be unique in the list because LazyColumn rejects
        // duplicate keys; stable keys keep each item's state as messages are added.
        items(
            count = messages.size,
            key = ItemKeyLambda({ _, message -> message.id }, messages),
            contentType = ItemContentTypeLambda(messages),
        ) { index ->
            val message = messages[index]
            // While a reply is generating, canAct turns off Retry, Regenerate and flashcards, but
            // saving as a note stays on.
            MessageBubble(
                message = message,
                canAct = !uiState.isGenerating,
                onRegenerate = RegenerateMessageHandler(viewModel, message),
                onRetry = RetryMessageHandler(viewModel, message),
                onSaveAsNote = SaveMessageAsNoteHandler(viewModel),
                onFlashcards = FlashcardPromptHandler(flashcardPrompt),
                onOpenSettings = AiAssistantSettingsAction(viewModel),
            )
        }
    }
}

/**
 * One message: the student's on the right, the assistant's on the left with regenerate, save-as-note
 * and flashcard actions, a failed reply in the danger colour with Retry and the settings.
 */
@Composable
private fun MessageBubble(
    message: AiMessage,
    canAct: Boolean,
    onRegenerate: () -> Unit,
    onRetry: () -> Unit,
    onSaveAsNote: (String) -> Unit,
    onFlashcards: (String) -> Unit,
    onOpenSettings: () -> Unit,
) {
    val colors = GartaZaTheme.colors
    // Roles are compared as plain strings; any role other than user or error is drawn as the
    // assistant's.
    val isUser = message.role == "user"
    val isError = message.role == "error"
    Column(Modifier.fillMaxWidth(), horizontalAlignment = if (isUser) Alignment.End else Alignment.Start) {
        Text(
            // An empty assistant message is a reply still on its way.
            text = message.content.ifEmpty { "…" },
            style = GartaZaTheme.typography.body,
            color = if (isError) colors.danger else colors.primaryText,
            modifier = Modifier
                .widthIn(max = 300.dp)
                .clip(GartaZaTheme.shapes.card)
                .background(
                    when {
                        // User bubbles use the accent colour at 18% opacity, errors the danger
                        // colour at 12%, and anything else the card background.
                        isUser -> colors.accent.copy(alpha = 0.18f)
                        isError -> colors.danger.copy(alpha = 0.12f)
                        else -> colors.cardBackground
                    },
                )
                .padding(12.dp),
        )
        // A failed reply gets Retry and a shortcut to the AI settings instead of the reply
        // actions.
        if (isError) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onRetry, enabled = canAct) { Text("Retry") }
                GartaZaIconButton(
                    onClick = onOpenSettings,
                    contentDescription = "AI settings",
                    icon = { AiAssistantSettingsIconContent(colors)() },
                )
            }
        } else if (!isUser && message.content.isNotEmpty()) {
            // Only a non-empty assistant reply gets actions, so a reply still arriving shows none
            // until text appears, and flashcardPrompt is never set to an empty string from here.
            Row {
                BubbleAction("Regenerate reply", Icons.Outlined.Refresh, canAct, onRegenerate)
                // Saves the content this bubble shows at the moment of the click, even while
                // generation goes on.
                BubbleAction("Save reply as note", Icons.AutoMirrored.Outlined.NoteAdd, true) { onSaveAsNote(message.content) }
                BubbleAction("Make flashcards from reply", Icons.Outlined.Style, canAct) { onFlashcards(message.content) }
            }
        }
    }
}

@Composable
private fun BubbleAction(label: String, icon: ImageVector, enabled: Boolean, onClick: () -> Unit) {
    // A 36 dp touch target around an 18 dp icon; the label serves only as the content description.
    IconButton(onClick = onClick, enabled = enabled, modifier = Modifier.size(36.dp)) {
        Icon(icon, contentDescription = label, modifier = Modifier.size(18.dp), tint = GartaZaTheme.colors.mutedText)
    }
}
