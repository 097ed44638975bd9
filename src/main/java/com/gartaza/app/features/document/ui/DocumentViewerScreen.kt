package com.gartaza.app.features.document.ui

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.VolumeUp
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.FormatSize
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Stop
import androidx.compose.material.icons.outlined.ViewAgenda
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartaza.app.core.ui.component.GartaZaIconButton
import com.gartaza.app.core.ui.component.GlassButton
import com.gartaza.app.features.document.viewmodel.DocumentFontSize
import com.gartaza.app.features.document.viewmodel.DocumentReadingTheme
import com.gartaza.app.features.document.viewmodel.DocumentViewMode
import com.gartaza.app.features.document.viewmodel.DocumentViewerViewModel
import com.gartaza.app.features.document.viewmodel.findMatches
import com.gartaza.app.features.document.viewmodel.pageStarts
import com.gartaza.app.theme.GartaZaTheme

/**
 * Reads a note or text document: toolbar, search bar and read-aloud banner over the pages (or the
 * plain, selectable text), with reading settings and note, flashcard and quiz making.
 */
@Composable
fun DocumentViewerScreen(
    viewModel: DocumentViewerViewModel,
    onNavigateBack: () -> Unit,
    onCreateNoteFromSelection: (String) -> Unit,
    onGenerateFlashcards: (String) -> Unit,
    onGenerateQuiz: (String) -> Unit,
) {
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    val theme = state.readingTheme
    val context = LocalContext.current
    val listState = rememberLazyListState()
    var showSettings by remember { mutableStateOf(false) }
    var selection by remember { mutableStateOf(TextFieldValue()) }
    // The screen owns the engine: it is made on the first read-aloud and shut down with the screen.
    val ttsEngine = remember { mutableStateOf<TextToSpeech?>(null) }
    DisposableEffect(Unit) {
        onDispose { ttsEngine.value?.run { stop(); shutdown() } }
    }

    // Each new selected match scrolls its page into view.
    LaunchedEffect(state.currentMatchIndex, state.searchResults, state.viewMode) {
        if (state.viewMode == DocumentViewMode.PAGES) state.searchResults.getOrNull(state.currentMatchIndex)?.let { listState.animateScrollToItem(state.pageOf(it)) }
    }
    LaunchedEffect(state.text) { selection = TextFieldValue(state.text) }

    // Reads from the first page on screen to the end; the banner shows until the last part is done.
    val readAloud = {
        val from = if (state.viewMode == DocumentViewMode.PAGES) state.pageStarts[listState.firstVisibleItemIndex.coerceIn(state.pageStarts.indices)] else 0
        val text = state.text.substring(from)
        val onFinished = { viewModel.setTtsSpeaking(false) }
        viewModel.setTtsSpeaking(true)
        val engine = ttsEngine.value
        if (engine != null) {
            engine.readAloud(text, state.ttsSpeechRate, onFinished)
        } else {
            var created: TextToSpeech? = null
            created = TextToSpeech(context.applicationContext) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    created?.readAloud(text, viewModel.uiState.value.ttsSpeechRate, onFinished)
                } else {
                    // An engine that failed to start is dropped, so the next tap tries afresh.
                    created?.shutdown()
                    ttsEngine.value = null
                    onFinished()
                    viewModel.showMessage("Read aloud is not available on this device")
                }
            }
            ttsEngine.value = created
        }
    }

    Column(Modifier.fillMaxSize().background(theme.background).statusBarsPadding()) {
        ViewerToolbar(
            title = state.title,
            subtitle = "${if (state.isNote) "Note" else "Document"} · ${state.pageStarts.size} page(s)",
            isSearchActive = state.isSearchActive,
            viewMode = state.viewMode,
            isSpeaking = state.isSpeaking,
            showSettings = showSettings,
            onBack = onNavigateBack,
            onToggleSearch = { viewModel.toggleSearch(!state.isSearchActive) },
            onToggleSpeech = {
                if (state.isSpeaking) {
                    ttsEngine.value?.stop()
                    viewModel.setTtsSpeaking(false)
                } else readAloud()
            },
            onToggleViewMode = {
                viewModel.setViewMode(if (state.viewMode == DocumentViewMode.PAGES) DocumentViewMode.TEXT else DocumentViewMode.PAGES)
            },
            onToggleSettings = { showSettings = !showSettings },
            onGenerateFlashcards = { viewModel.generateFlashcards(onGenerateFlashcards) },
            onGenerateQuiz = { viewModel.generateQuiz(onGenerateQuiz) },
        )
        AnimatedVisibility(state.isSearchActive) { DocumentViewerSearchBarContent(viewModel, theme, uiState) }
        AnimatedVisibility(state.isSpeaking) { DocumentViewerTtsBannerContent(viewModel, theme, uiState, ttsEngine) }
        AnimatedVisibility(showSettings) {
            val words = state.text.split(Regex("\\s+")).count { it.isNotEmpty() }
            ReadingSettings(
                theme = theme,
                fontSize = state.fontSize,
                isNote = state.isNote,
                viewMode = state.viewMode,
                wordCount = words,
                pageCount = state.pageStarts.size,
                readingMinutes = (words + 199) / 200,
                onThemeChange = viewModel::setReadingTheme,
                onFontSizeChange = viewModel::setFontSize,
                onViewModeChange = viewModel::setViewMode,
                onDismiss = { showSettings = false },
            )
        }
        state.message?.let {
            Text(it, Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), color = theme.text, style = GartaZaTheme.typography.caption)
        }
        val error = state.error
        when {
            state.isLoading -> Unit
            error != null -> Text(error, Modifier.padding(24.dp), color = theme.text, style = GartaZaTheme.typography.body)
            state.viewMode == DocumentViewMode.PAGES -> LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                items(state.pageStarts.size) { page ->
                    val match = state.searchResults.getOrNull(state.currentMatchIndex)
                    DocumentPage(
                        title = state.title,
                        subtitle = if (state.isNote) "Note" else "Document",
                        text = state.pageText(page),
                        pageNumber = page + 1,
                        pageCount = state.pageStarts.size,
                        theme = theme,
                        fontSize = state.fontSize,
                        searchQuery = state.searchQuery,
                        activeMatch = match?.takeIf { state.pageOf(it) == page }?.minus(state.pageStarts[page]),
                        modifier = Modifier.padding(horizontal = 12.dp),
                    )
                }
            }
            else -> Column(Modifier.fillMaxSize().padding(16.dp)) {
                if (!selection.selection.collapsed) {
                    GlassButton(
                        onClick = {
                            viewModel.createNoteFromSelection(
                                selection.text.substring(selection.selection.min, selection.selection.max),
                                onCreateNoteFromSelection,
                            )
                        },
                        text = "Note from selection",
                    )
                }
                BasicTextField(
                    value = selection,
                    onValueChange = { selection = it },
                    readOnly = true,
                    textStyle = TextStyle(color = theme.text, fontSize = state.fontSize.sp.sp, lineHeight = (state.fontSize.sp * 1.5f).sp),
                    cursorBrush = SolidColor(theme.text),
                    visualTransformation = { source ->
                        val current = state.searchResults.getOrNull(state.currentMatchIndex)
                        TransformedText(highlighted(source.text, state.searchQuery, current), OffsetMapping.Identity)
                    },
                    modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                )
            }
        }
    }
}

/** Top bar: back, title, search, read aloud, view mode, reading settings, and a menu that makes flashcards. */
@Composable
internal fun ViewerToolbar(
    title: String,
    subtitle: String,
    isSearchActive: Boolean,
    viewMode: DocumentViewMode,
    isSpeaking: Boolean,
    showSettings: Boolean,
    onBack: () -> Unit,
    onToggleSearch: () -> Unit,
    onToggleSpeech: () -> Unit,
    onToggleViewMode: () -> Unit,
    onToggleSettings: () -> Unit,
    onGenerateFlashcards: () -> Unit,
    onGenerateQuiz: () -> Unit,
) {
    val colors = GartaZaTheme.colors
    var menuExpanded by remember { mutableStateOf(false) }
    val tint = { active: Boolean -> if (active) colors.accent else colors.secondaryText }
    Row(
        Modifier.fillMaxWidth().background(colors.background).padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GartaZaIconButton(onClick = onBack, contentDescription = "Back") {
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, null, tint = colors.primaryText)
        }
        Column(Modifier.weight(1f)) {
            Text(title, color = colors.primaryText, style = GartaZaTheme.typography.subsectionTitle, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(subtitle, color = colors.mutedText, style = GartaZaTheme.typography.caption)
        }
        GartaZaIconButton(onClick = onToggleSearch, contentDescription = "Search in document") {
            Icon(Icons.Outlined.Search, null, tint = tint(isSearchActive))
        }
        GartaZaIconButton(onClick = onToggleSpeech, contentDescription = if (isSpeaking) "Stop reading aloud" else "Read aloud") {
            Icon(if (isSpeaking) Icons.Outlined.Stop else Icons.AutoMirrored.Outlined.VolumeUp, null, tint = tint(isSpeaking))
        }
        GartaZaIconButton(
            onClick = onToggleViewMode,
            contentDescription = if (viewMode == DocumentViewMode.PAGES) "Show plain text" else "Show pages",
        ) { Icon(Icons.Outlined.ViewAgenda, null, tint = tint(viewMode == DocumentViewMode.TEXT)) }
        GartaZaIconButton(onClick = onToggleSettings, contentDescription = "Reading settings") {
            Icon(Icons.Outlined.FormatSize, null, tint = tint(showSettings))
        }
        GartaZaIconButton(onClick = { menuExpanded = true }, contentDescription = "More actions") {
            Icon(Icons.Outlined.MoreVert, null, tint = colors.secondaryText)
            DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                DropdownMenuItem(text = { Text("Make flashcards") }, onClick = { menuExpanded = false; onGenerateFlashcards() })
                DropdownMenuItem(text = { Text("Make a quiz") }, onClick = { menuExpanded = false; onGenerateQuiz() })
            }
        }
    }
}

/** Reading theme, font size and view mode, with the document's length. */
@Composable
internal fun ReadingSettings(
    theme: DocumentReadingTheme,
    fontSize: DocumentFontSize,
    isNote: Boolean,
    viewMode: DocumentViewMode,
    wordCount: Int,
    pageCount: Int,
    readingMinutes: Int,
    onThemeChange: (DocumentReadingTheme) -> Unit,
    onFontSizeChange: (DocumentFontSize) -> Unit,
    onViewModeChange: (DocumentViewMode) -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = GartaZaTheme.colors
    Column(Modifier.fillMaxWidth().background(colors.surface).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "${if (isNote) "Note" else "Document"} · $wordCount words · $pageCount page(s) · $readingMinutes min read",
                Modifier.weight(1f), color = colors.mutedText, style = GartaZaTheme.typography.caption,
            )
            GartaZaIconButton(onClick = onDismiss, contentDescription = "Close reading settings") {
                Icon(Icons.Outlined.Close, null, tint = colors.secondaryText)
            }
        }
        SettingRow("Theme", DocumentReadingTheme.entries, theme, { it.label }, onThemeChange)
        SettingRow("Font size", DocumentFontSize.entries, fontSize, { it.label }, onFontSizeChange)
        SettingRow("View", DocumentViewMode.entries, viewMode, { it.label }, onViewModeChange)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun <T> ColumnScope.SettingRow(label: String, options: List<T>, selected: T, name: (T) -> String, onSelect: (T) -> Unit) {
    Text(label, color = GartaZaTheme.colors.secondaryText, style = GartaZaTheme.typography.bodyMedium)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { option ->
            FilterChip(
                selected = option == selected,
                onClick = { onSelect(option) },
                label = { Text(name(option), color = GartaZaTheme.colors.primaryText) },
            )
        }
    }
    Spacer(Modifier.height(8.dp))
}

/**
 * One page in the reading theme: the title and subtitle head the first page, the footer numbers
 * it. Matches of [searchQuery] are marked, the one starting at [activeMatch] more strongly.
 */
@Composable
internal fun DocumentPage(
    title: String,
    subtitle: String,
    text: String,
    pageNumber: Int,
    pageCount: Int,
    theme: DocumentReadingTheme,
    fontSize: DocumentFontSize,
    searchQuery: String,
    activeMatch: Int?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier.fillMaxWidth().background(theme.background).border(1.dp, theme.text.copy(alpha = 0.15f))
            .padding(horizontal = 20.dp, vertical = 24.dp),
    ) {
        if (pageNumber == 1) {
            Text(title, color = theme.text, fontSize = (fontSize.sp + 8).sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = theme.text.copy(alpha = 0.6f), fontSize = (fontSize.sp - 2).sp)
            Spacer(Modifier.height(16.dp))
        }
        Text(
            highlighted(text, searchQuery, activeMatch),
            color = theme.text,
            fontSize = fontSize.sp.sp,
            lineHeight = (fontSize.sp * 1.5f).sp,
        )
        Spacer(Modifier.height(16.dp))
        Text(
            "Page $pageNumber of $pageCount",
            Modifier.align(Alignment.CenterHorizontally),
            color = theme.text.copy(alpha = 0.5f),
            fontSize = 12.sp,
        )
    }
}

/** Find bar: query, "k of n" (1-based [currentMatchIndex]) or "No results", previous/next and close. */
@Composable
internal fun GoogleDocsSearchBar(
    query: String,
    resultsCount: Int,
    currentMatchIndex: Int,
    onQueryChange: (String) -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    onClose: () -> Unit,
    currentTheme: DocumentReadingTheme,
) {
    val fieldColors = TextFieldDefaults.colors(
        focusedTextColor = currentTheme.text,
        unfocusedTextColor = currentTheme.text,
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        cursorColor = currentTheme.text,
    )
    Row(
        Modifier.fillMaxWidth().background(currentTheme.text.copy(alpha = 0.06f)).padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.weight(1f),
            placeholder = { Text("Find in document", color = currentTheme.text.copy(alpha = 0.5f)) },
            singleLine = true,
            colors = fieldColors,
        )
        if (query.isNotBlank()) {
            Text(
                if (resultsCount == 0) "No results" else "$currentMatchIndex of $resultsCount",
                color = currentTheme.text.copy(alpha = 0.7f),
                style = GartaZaTheme.typography.caption,
            )
        }
        GartaZaIconButton(onClick = onPrevious, contentDescription = "Previous match") {
            Icon(Icons.Outlined.KeyboardArrowUp, null, tint = currentTheme.text)
        }
        GartaZaIconButton(onClick = onNext, contentDescription = "Next match") {
            Icon(Icons.Outlined.KeyboardArrowDown, null, tint = currentTheme.text)
        }
        GartaZaIconButton(onClick = onClose, contentDescription = "Close search") {
            Icon(Icons.Outlined.Close, null, tint = currentTheme.text)
        }
    }
}

private val speechRates = listOf(0.75f, 1f, 1.25f, 1.5f, 2f)

/** Shown while reading aloud: the speech-rate choices and stop. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun TtsActiveAudioPlayerBanner(
    speechRate: Float,
    onSpeechRateChange: (Float) -> Unit,
    onStopSpeaking: () -> Unit,
    currentTheme: DocumentReadingTheme,
) {
    Column(Modifier.fillMaxWidth().background(currentTheme.text.copy(alpha = 0.06f)).padding(horizontal = 16.dp, vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.AutoMirrored.Outlined.VolumeUp, null, tint = currentTheme.text)
            Text("Reading aloud", Modifier.weight(1f).padding(start = 8.dp), color = currentTheme.text, style = GartaZaTheme.typography.bodyMedium)
            GartaZaIconButton(onClick = onStopSpeaking, contentDescription = "Stop reading") {
                Icon(Icons.Outlined.Stop, null, tint = currentTheme.text)
            }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            speechRates.forEach { rate ->
                FilterChip(
                    selected = rate == speechRate,
                    onClick = { onSpeechRateChange(rate) },
                    label = { Text(if (rate % 1f == 0f) "${rate.toInt()}x" else "${rate}x", color = currentTheme.text) },
                )
            }
        }
    }
}

/**
 * [text] with Markdown headings in bold and each match of [query] marked; the match starting at
 * [activeMatch] gets the stronger mark. Offsets are unchanged, so it also serves as a text field's
 * look.
 */
private fun highlighted(text: String, query: String, activeMatch: Int?): AnnotatedString = buildAnnotatedString {
    append(text)
    var lineStart = 0
    text.lines().forEach { line ->
        if (line.trimStart().startsWith("#")) addStyle(SpanStyle(fontWeight = FontWeight.Bold), lineStart, lineStart + line.length)
        lineStart += line.length + 1
    }
    findMatches(text, query).forEach { at ->
        val colour = if (at == activeMatch) Color(0xFFFF9800) else Color(0x66FFEB3B)
        addStyle(SpanStyle(background = colour), at, at + query.length)
    }
}

/**
 * Speaks [text] at [rate] in parts the engine accepts (cut at paragraph breaks), replacing
 * anything queued; [onFinished] runs when the last part is done or on an error.
 */
private fun TextToSpeech.readAloud(text: String, rate: Float, onFinished: () -> Unit) {
    val starts = pageStarts(text, TextToSpeech.getMaxSpeechInputLength() - 1)
    val lastId = "${starts.lastIndex}"
    setSpeechRate(rate)
    setOnUtteranceProgressListener(object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) = Unit
        override fun onDone(utteranceId: String?) { if (utteranceId == lastId) onFinished() }
        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String?) = onFinished()
    })
    starts.forEachIndexed { i, start ->
        val part = text.substring(start, starts.getOrElse(i + 1) { text.length })
        speak(part, if (i == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD, null, "$i")
    }
}
