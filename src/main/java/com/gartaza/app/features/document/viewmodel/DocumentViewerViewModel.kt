package com.gartaza.app.features.document.viewmodel

import android.content.ContentResolver
import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardDifficulty
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.repository.NoteRepository
import com.gartaza.app.domain.repository.QuizRepository
import com.gartaza.app.domain.usecase.SaveFlashcardUseCase
import com.gartaza.app.theme.DarkBackground
import com.gartaza.app.theme.DarkPrimaryText
import com.gartaza.app.theme.LightPrimaryText
import com.gartaza.app.theme.LightSurface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The page colours the document is read in, independent of the app's theme. */
enum class DocumentReadingTheme(val label: String, val background: Color, val text: Color) {
    LIGHT("Light", LightSurface, LightPrimaryText),
    SEPIA("Sepia", Color(0xFFF4ECD8), Color(0xFF5B4636)),
    DARK("Dark", DarkBackground, DarkPrimaryText),
}

enum class DocumentFontSize(val label: String, val sp: Int) {
    SMALL("Small", 14), MEDIUM("Medium", 16), LARGE("Large", 19), EXTRA_LARGE("Extra large", 22),
}

/** PAGES shows formatted pages; TEXT shows the plain text, where a passage can be selected. */
enum class DocumentViewMode(val label: String) { PAGES("Pages"), TEXT("Text") }

/**
 * What the viewer shows. [pageStarts] are offsets into [text]; [searchResults] are offsets of the
 * matches of [searchQuery], [currentMatchIndex] the selected one (0-based).
 */
data class DocumentViewerUiState(
    val title: String = "",
    val text: String = "",
    val pageStarts: List<Int> = listOf(0),
    val isNote: Boolean = false,
    val subjectId: String? = null,
    val chapterId: String? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
    val message: String? = null,
    val readingTheme: DocumentReadingTheme = DocumentReadingTheme.LIGHT,
    val fontSize: DocumentFontSize = DocumentFontSize.MEDIUM,
    val viewMode: DocumentViewMode = DocumentViewMode.PAGES,
    val isSearchActive: Boolean = false,
    val searchQuery: String = "",
    val searchResults: List<Int> = emptyList(),
    val currentMatchIndex: Int = 0,
    val isSpeaking: Boolean = false,
    val ttsSpeechRate: Float = 1f,
) {
    /** The index of the page holding [offset]. */
    fun pageOf(offset: Int): Int = pageStarts.indexOfLast { it <= offset }.coerceAtLeast(0)

    fun pageText(page: Int): String = text.substring(pageStarts[page], pageStarts.getOrElse(page + 1) { text.length })
}

/**
 * Shows a note ([noteId]) or a text document ([documentUri]) for reading, searching and reading
 * aloud, and makes notes and flashcards from it. A note wins when both are given; [title] replaces
 * the stored title or file name.
 */
class DocumentViewerViewModel(
    documentUri: String?,
    noteId: String?,
    title: String?,
    private val noteRepository: NoteRepository,
    private val saveFlashcardUseCase: SaveFlashcardUseCase,
    private val contentResolver: ContentResolver,
    private val quizRepository: QuizRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(DocumentViewerUiState(title = title.orEmpty()))
    val uiState: StateFlow<DocumentViewerUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val loaded = runCatching {
                if (noteId != null) {
                    val note = noteRepository.getNoteById(noteId) ?: error("This note no longer exists")
                    _uiState.update { it.copy(isNote = true, subjectId = note.subjectId, chapterId = note.chapterId) }
                    (title ?: note.title) to note.content
                } else {
                    val uri = Uri.parse(requireNotNull(documentUri) { "No document to show" })
                    withContext(Dispatchers.IO) { (title ?: contentResolver.displayName(uri)) to contentResolver.readText(uri) }
                }
            }
            _uiState.update { state ->
                loaded.fold(
                    onSuccess = { (name, text) -> state.copy(title = name, text = text, pageStarts = pageStarts(text), isLoading = false) },
                    onFailure = { state.copy(isLoading = false, error = it.message ?: "This document cannot be opened") },
                )
            }
        }
    }

    fun setReadingTheme(theme: DocumentReadingTheme) = _uiState.update { it.copy(readingTheme = theme) }

    fun setFontSize(size: DocumentFontSize) = _uiState.update { it.copy(fontSize = size) }

    fun setViewMode(mode: DocumentViewMode) = _uiState.update { it.copy(viewMode = mode) }

    fun showMessage(message: String?) = _uiState.update { it.copy(message = message) }

    /** Closing the search clears the query and its matches. */
    fun toggleSearch(active: Boolean) = _uiState.update {
        if (active) it.copy(isSearchActive = true)
        else it.copy(isSearchActive = false, searchQuery = "", searchResults = emptyList(), currentMatchIndex = 0)
    }

    /** A new query selects its first match. */
    fun onSearchQueryChange(query: String) = _uiState.update {
        it.copy(searchQuery = query, searchResults = findMatches(it.text, query), currentMatchIndex = 0)
    }

    /** Steps to the next match, from the last back to the first. */
    fun nextSearchMatch() = _uiState.update {
        if (it.searchResults.isEmpty()) it else it.copy(currentMatchIndex = (it.currentMatchIndex + 1) % it.searchResults.size)
    }

    /** Steps to the previous match, from the first round to the last. */
    fun previousSearchMatch() = _uiState.update {
        val count = it.searchResults.size
        if (count == 0) it else it.copy(currentMatchIndex = (it.currentMatchIndex - 1 + count) % count)
    }

    fun setTtsSpeechRate(rate: Float) = _uiState.update { it.copy(ttsSpeechRate = rate) }

    fun setTtsSpeaking(speaking: Boolean) = _uiState.update { it.copy(isSpeaking = speaking) }

    /**
     * Saves [selection] as a new note filed like the shown note, titled after its first line, with
     * a `[[title]]` link back to a shown note; then hands the new id to [onCreated].
     */
    fun createNoteFromSelection(selection: String, onCreated: (String) -> Unit) {
        val state = _uiState.value
        val passage = selection.trim()
        if (passage.isEmpty()) return showMessage("Select a passage first")
        val source = if (state.isNote) "[[${state.title}]]" else state.title
        val note = Note(
            title = passage.lineSequence().first().take(60).trim(),
            content = "$passage\n\nSource: $source",
            subjectId = state.subjectId,
            chapterId = state.chapterId,
        )
        viewModelScope.launch {
            noteRepository.saveNote(note)
            onCreated(note.id)
        }
    }

    /**
     * Makes a flashcard of each `term: definition` line, filed under the note's chapter, then hands
     * the chapter id to [onCreated]. Needs a note filed under a chapter and at least one such line.
     */
    fun generateFlashcards(onCreated: (String) -> Unit) {
        val state = _uiState.value
        val subjectId = state.subjectId
        val chapterId = state.chapterId
        if (subjectId == null || chapterId == null) return showMessage("File this note under a chapter to make flashcards")
        val pairs = termDefinitions(state.text)
        if (pairs.isEmpty()) return showMessage("No \"term: definition\" lines to make flashcards from")
        viewModelScope.launch {
            saveFlashcardUseCase.saveBatch(
                pairs.map { (term, definition) ->
                    Flashcard(question = term, answer = definition, subjectId = subjectId, chapterId = chapterId, difficulty = FlashcardDifficulty.MEDIUM)
                },
            )
            onCreated(chapterId)
        }
    }

    /**
     * Stores a quiz of the `term: definition` lines and hands its id to [onCreated]. Needs a note
     * filed under a subject and at least one such line.
     */
    fun generateQuiz(onCreated: (String) -> Unit) = _uiState.value.let { state ->
        viewModelScope.launchTermQuiz(quizRepository, state.title.ifBlank { "Document quiz" }, state.subjectId, state.chapterId, state.text, onCreated)
            ?.let(::showMessage)
    }
}
