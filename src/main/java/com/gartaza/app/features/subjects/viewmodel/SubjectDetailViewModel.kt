package com.gartaza.app.features.subjects.viewmodel

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.NoteRepository
import com.gartaza.app.domain.repository.SubjectRepository
import com.gartaza.app.domain.usecase.AddChapterUseCase
import com.gartaza.app.domain.usecase.AddSubjectResult
import com.gartaza.app.domain.usecase.ChapterActionResult
import com.gartaza.app.domain.usecase.DeleteChapterUseCase
import com.gartaza.app.domain.usecase.DeleteSubjectUseCase
import com.gartaza.app.domain.usecase.ReorderChaptersUseCase
import com.gartaza.app.domain.usecase.RenameSubjectUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One subject with its chapters (in the subject's order) and notes. Adding a chapter and renaming
 * the subject report a refusal through [error] and return false.
 */
class SubjectDetailViewModel(
    private val subjectId: String,
    subjectRepository: SubjectRepository,
    chapterRepository: ChapterRepository,
    private val noteRepository: NoteRepository,
    private val renameSubjectUseCase: RenameSubjectUseCase,
    private val deleteSubjectUseCase: DeleteSubjectUseCase,
    private val addChapterUseCase: AddChapterUseCase,
    private val deleteChapterUseCase: DeleteChapterUseCase,
    private val reorderChaptersUseCase: ReorderChaptersUseCase,
) : ViewModel() {

    val subject: StateFlow<Subject?> = subjectRepository.getSubjectById(subjectId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    val chapters: StateFlow<List<Chapter>> = chapterRepository.observeAllChapters()
        .map { all -> all.filter { it.subjectId == subjectId } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val notes: StateFlow<List<Note>> = noteRepository.observeNotesForSubject(subjectId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun clearError() {
        _error.value = null
    }

    suspend fun renameSubject(newName: String): Boolean {
        val result = renameSubjectUseCase(subjectId, newName)
        _error.value = result.errorText()
        return result is AddSubjectResult.Success
    }

    /** Deletes the subject (its chapters and topics go with it), then calls [onDeleted] on the main thread. */
    fun deleteSubject(onDeleted: () -> Unit) {
        viewModelScope.launch {
            deleteSubjectUseCase(subjectId)
            onDeleted()
        }
    }

    suspend fun addChapter(name: String): Boolean {
        val result = addChapterUseCase(subjectId, name)
        _error.value = when (result) {
            is ChapterActionResult.Success -> null
            ChapterActionResult.EmptyName -> "Enter a chapter name"
            ChapterActionResult.DuplicateName -> "This subject already has a chapter with that name"
            is ChapterActionResult.Error -> result.message
        }
        return result is ChapterActionResult.Success
    }

    /** Swaps the chapter with its neighbour [by] places away (-1 up, 1 down) and stores the order. */
    fun moveChapter(chapter: Chapter, by: Int) {
        val list = chapters.value.toMutableList()
        val from = list.indexOfFirst { it.id == chapter.id }
        val to = from + by
        if (from < 0 || to !in list.indices) return
        list[from] = list[to].also { list[to] = list[from] }
        viewModelScope.launch { reorderChaptersUseCase(subjectId, list) }
    }

    fun deleteChapter(chapterId: String) {
        viewModelScope.launch { deleteChapterUseCase(chapterId) }
    }

    /**
     * Stores the text file at [uri] as a note of this subject, titled by the file's name without
     * its extension. False when the file cannot be read.
     */
    suspend fun importNote(resolver: ContentResolver, uri: Uri): Boolean = withContext(Dispatchers.IO) {
        val content = runCatching { resolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() } }
            .getOrNull() ?: return@withContext false
        val fileName = runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
        }.getOrNull() ?: uri.lastPathSegment.orEmpty()
        val title = fileName.substringBeforeLast('.').ifBlank { "Imported note" }
        noteRepository.saveNote(Note(title = title, content = content, subjectId = subjectId, chapterId = null))
        true
    }
}
