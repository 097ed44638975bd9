/*
 * Holds the detail state for one study session. The init block loads the session, then fetches its
 * subject and chapter by the ids it carries, and writes all three with isLoading cleared in a
 * single state update. deleteSession runs the delete use case and then flags the state as deleted.
 */
package com.gartaza.app.features.today.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.StudySessionRepository
import com.gartaza.app.domain.repository.SubjectRepository
import com.gartaza.app.domain.usecase.DeleteSessionUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** One study session with its subject and chapter, loaded once; a missing session loads as null. */
class StudySessionViewModel(
    private val sessionId: String,
    studySessionRepository: StudySessionRepository,
    subjectRepository: SubjectRepository,
    chapterRepository: ChapterRepository,
    private val deleteSessionUseCase: DeleteSessionUseCase,
) : ViewModel() {

    private val _uiState = MutableStateFlow(StudySessionDetailUiState())
    val uiState: StateFlow<StudySessionDetailUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // When no session is found, subject and chapter also stay null, because both lookups
            // start from the session's ids.
            val session = studySessionRepository.getSessionById(sessionId)
            _uiState.update {
                it.copy(
                    session = session,
                    subject = session?.subjectId?.let { id -> subjectRepository.getSubjectByIdOnce(id) },
                    chapter = session?.chapterId?.let { id -> chapterRepository.getChapterById(id) },
                    isLoading = false,
                )
            }
        }
    }

    /** Deletes the session; [StudySessionDetailUiState.isDeleted] turns true once it is gone. */
    fun deleteSession() {
        viewModelScope.launch {
            deleteSessionUseCase(sessionId)
            // The flag is set only after the use case returns, so if deletion throws, isDeleted
            // stays false.
            _uiState.update { it.copy(isDeleted = true) }
        }
    }
}
