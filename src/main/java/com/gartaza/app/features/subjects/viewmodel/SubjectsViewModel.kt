package com.gartaza.app.features.subjects.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.domain.model.SubjectWithProgress
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.SubjectRepository
import com.gartaza.app.domain.usecase.AddSubjectResult
import com.gartaza.app.domain.usecase.AddSubjectUseCase
import com.gartaza.app.domain.usecase.DeleteSubjectUseCase
import com.gartaza.app.domain.usecase.RenameSubjectUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The subjects list: every subject with its progress and weakest chapter, kept current from the
 * database. Adding and renaming report a refusal through [error] and return false.
 */
class SubjectsViewModel(
    subjectRepository: SubjectRepository,
    chapterRepository: ChapterRepository,
    private val addSubjectUseCase: AddSubjectUseCase,
    private val renameSubjectUseCase: RenameSubjectUseCase,
    private val deleteSubjectUseCase: DeleteSubjectUseCase,
) : ViewModel() {

    val subjects: StateFlow<List<SubjectWithProgress>> = combine(
        subjectRepository.getAllSubjects(),
        chapterRepository.observeAllChapters(),
    ) { subjects, chapters ->
        val bySubject = chapters.groupBy { it.subjectId }
        subjects.map { SubjectWithProgress.of(it, bySubject[it.id].orEmpty()) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _diagnostic = MutableStateFlow<SubjectWithProgress?>(null)

    /** The subject whose diagnostic is open, or null. */
    val diagnostic: StateFlow<SubjectWithProgress?> = _diagnostic.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun showDiagnostic(item: SubjectWithProgress) {
        _diagnostic.value = item
    }

    fun dismissDiagnostic() {
        _diagnostic.value = null
    }

    fun clearError() {
        _error.value = null
    }

    suspend fun addSubject(name: String): Boolean = report(addSubjectUseCase(name))

    suspend fun renameSubject(subjectId: String, newName: String): Boolean =
        report(renameSubjectUseCase(subjectId, newName))

    fun deleteSubject(subjectId: String) {
        viewModelScope.launch { deleteSubjectUseCase(subjectId) }
    }

    private fun report(result: AddSubjectResult): Boolean {
        _error.value = result.errorText()
        return result is AddSubjectResult.Success
    }
}

/** What the user is told about a refused subject name; null on success. */
internal fun AddSubjectResult.errorText(): String? = when (this) {
    is AddSubjectResult.Success -> null
    AddSubjectResult.EmptyName -> "Enter a subject name"
    AddSubjectResult.DuplicateName -> "A subject with this name already exists"
    is AddSubjectResult.Error -> message
}
