package com.gartaza.app.features.library.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.database.dao.ResourceDao
import com.gartaza.app.core.database.entity.ResourceEntity
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.model.Subject
import com.gartaza.app.domain.repository.NoteRepository
import com.gartaza.app.domain.repository.SubjectRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.UUID

/** A resource with the name of its subject (null when it has none). */
data class LibraryResourceItem(val resource: ResourceEntity, val subjectName: String?)

data class LibraryUiState(
    val resources: List<LibraryResourceItem> = emptyList(),
    val notes: List<Note> = emptyList(),
    val subjects: List<Subject> = emptyList(),
    val isLoading: Boolean = true,
)

/** The library: stored documents and links, every note and the subjects, kept up to date. */
class LibraryViewModel(
    private val resourceDao: ResourceDao,
    noteRepository: NoteRepository,
    subjectRepository: SubjectRepository,
) : ViewModel() {
    val uiState: StateFlow<LibraryUiState> = combine(
        resourceDao.observeAll(), noteRepository.observeAllNotes(), subjectRepository.getAllSubjects(),
    ) { resources, notes, subjects ->
        val names = subjects.associate { it.id to it.name }
        LibraryUiState(resources.map { LibraryResourceItem(it, it.subjectId?.let(names::get)) }, notes, subjects, isLoading = false)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, LibraryUiState())

    /** Stores a picked document; its type is the file extension in capitals ("FILE" without one). */
    fun addDocument(uri: String, fileName: String) = viewModelScope.launch {
        val type = fileName.substringAfterLast('.', "").uppercase().ifEmpty { "FILE" }
        resourceDao.upsert(ResourceEntity(UUID.randomUUID().toString(), fileName, type, uri, null, System.currentTimeMillis()))
    }

    fun deleteResource(resource: ResourceEntity) = viewModelScope.launch { resourceDao.delete(resource) }
}
