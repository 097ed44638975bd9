/*
 * Edits one note, either loading an existing one by id or starting a new one under the given
 * subject and chapter. Every edit sets hasUnsavedChanges and clears any message. save() records
 * the id before writing, so later saves update the same note. saveIfChanged, startQuiz and delete
 * build on that state.
 */
package com.gartaza.app.features.practice.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.repository.NoteRepository
import com.gartaza.app.domain.repository.QuizRepository
import com.gartaza.app.domain.usecase.DeleteNoteUseCase
import com.gartaza.app.features.document.viewmodel.launchTermQuiz
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The note being edited; [noteId] is null until a new note is first saved. */
data class NoteEditorUiState(
    val noteId: String? = null,
    val title: String = "",
    val content: String = "",
    val subjectId: String? = null,
    val chapterId: String? = null,
    val isLoading: Boolean = false,
    val hasUnsavedChanges: Boolean = false,
    val message: String? = null,
)

/**
 * Creates or edits one note. A given [noteId] loads that note; otherwise a new note is filed under
 * [subjectId] and [chapterId].
 */
class NoteEditorViewModel(
    noteId: String?,
    subjectId: String?,
    chapterId: String?,
    private val noteRepository: NoteRepository,
    private val deleteNoteUseCase: DeleteNoteUseCase,
    private val quizRepository: QuizRepository,
) : ViewModel() {
    /**
     * Shows loading only when an existing note must be fetched.
     */
    private val _uiState = MutableStateFlow(
        NoteEditorUiState(noteId = noteId, subjectId = subjectId, chapterId = chapterId, isLoading = noteId != null),
    )
    val uiState: StateFlow<NoteEditorUiState> = _uiState.asStateFlow()

    init {
        if (noteId != null) viewModelScope.launch {
            val note = noteRepository.getNoteById(noteId)
            _uiState.update {
                // For a note that no longer exists, the id is cleared, so a later save stores a
                // new note under the subject and chapter passed in.
                if (note == null) it.copy(noteId = null, isLoading = false, message = "This note no longer exists")
                else it.copy(
                    title = note.title, content = note.content, subjectId = note.subjectId,
                    chapterId = note.chapterId, isLoading = false,
                )
            }
        }
    }

    fun onTitleChange(title: String) = _uiState.update { it.copy(title = title, hasUnsavedChanges = true, message = null) }

    fun onContentChange(content: String) =
        _uiState.update { it.copy(content = content, hasUnsavedChanges = true, message = null) }

    fun showMessage(message: String?) = _uiState.update { it.copy(message = message) }

    /**
     * Stores the note and hands its id to [onSaved]. A blank title is refused with a message, since
     * links find notes by title.
     */
    fun save(onSaved: (String) -> Unit = {}) {
        val state = _uiState.value
        if (state.title.isBlank()) {
            _uiState.update { it.copy(message = "Give the note a title first") }
            return
        }
        // An existing id is kept, so saving updates the note in place instead of adding a copy.
        val note = Note(
            title = state.title.trim(), content = state.content,
            subjectId = state.subjectId, chapterId = state.chapterId,
        ).let { if (state.noteId != null) it.copy(id = state.noteId) else it }
        // The id is stored before the write, so a second save reuses it even if the first has not
        // finished.
        _uiState.update { it.copy(noteId = note.id, hasUnsavedChanges = false) }
        viewModelScope.launch {
            noteRepository.saveNote(note)
            _uiState.update { it.copy(message = "Note saved") }
            onSaved(note.id)
        }
    }

    /** Saves first when there are changes that can be saved, then runs [then]. */
    fun saveIfChanged(then: () -> Unit) {
        val state = _uiState.value
        // With unsaved changes but a blank title, then() runs without saving, and those changes
        // are not stored.
        if (state.hasUnsavedChanges && state.title.isNotBlank()) save { then() } else then()
    }

    /**
     * Adds an imported document's text: it fills an empty note, titled after the file when the
     * title is blank, or is appended below the existing content.
     */
    fun importDocument(fileName: String, text: String) = _uiState.update {
        // A blank title is taken from the file name without its last extension, so "bio.notes.txt"
        // gives "bio.notes". Existing content loses its trailing whitespace and gets one blank
        // line before the new text.
        it.copy(
            title = it.title.ifBlank { fileName.substringBeforeLast('.') },
            content = if (it.content.isBlank()) text else it.content.trimEnd() + "\n\n" + text,
            hasUnsavedChanges = true,
            message = "Imported $fileName",
        )
    }

    /**
     * Stores a quiz of the note's `term: definition` lines and hands its id to [onCreated]. Needs a
     * note filed under a subject and at least one such line.
     */
    fun startQuiz(onCreated: (String) -> Unit) = _uiState.value.let { state ->
        viewModelScope.launchTermQuiz(quizRepository, state.title.ifBlank { "Note quiz" }, state.subjectId, state.chapterId, state.content, onCreated)
            ?.let(::showMessage)
    }

    /** Deletes the stored note, then runs [onDeleted]; an unsaved note is only discarded. */
    fun delete(onDeleted: () -> Unit) {
        // A note that was never saved has nothing to delete, so onDeleted runs at once.
        val id = _uiState.value.noteId ?: return onDeleted()
        viewModelScope.launch {
            deleteNoteUseCase(id)
            onDeleted()
        }
    }
}
