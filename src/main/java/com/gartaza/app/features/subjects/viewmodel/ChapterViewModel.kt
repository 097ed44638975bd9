package com.gartaza.app.features.subjects.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.ChapterStatus
import com.gartaza.app.domain.model.Topic
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.TopicRepository
import com.gartaza.app.domain.usecase.DeleteChapterUseCase
import com.gartaza.app.domain.usecase.DeleteTopicUseCase
import com.gartaza.app.domain.usecase.GetTopicsForChapterUseCase
import com.gartaza.app.domain.usecase.RecordChapterOpenedUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One chapter and its topics. Opening the chapter is recorded once, when the view model is
 * made. Status and progress follow each other: complete means 100 %, not started 0 %, and a
 * progress of 0 or 100 sets the matching status (anything between is in progress).
 */
class ChapterViewModel(
    private val chapterId: String,
    private val chapterRepository: ChapterRepository,
    private val topicRepository: TopicRepository,
    getTopicsForChapterUseCase: GetTopicsForChapterUseCase,
    private val deleteTopicUseCase: DeleteTopicUseCase,
    private val deleteChapterUseCase: DeleteChapterUseCase,
    recordChapterOpenedUseCase: RecordChapterOpenedUseCase,
) : ViewModel() {

    val chapter: StateFlow<Chapter?> = chapterRepository.observeAllChapters()
        .map { all -> all.firstOrNull { it.id == chapterId } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    val topics: StateFlow<List<Topic>> = getTopicsForChapterUseCase(chapterId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // Changes run one at a time on the stored chapter, so two quick changes never undo each other.
    private val writes = Mutex()

    init {
        viewModelScope.launch { recordChapterOpenedUseCase(chapterId) }
    }

    /** Marking in progress keeps a finished chapter's progress below 100 so it no longer counts as done. */
    fun updateStatus(status: ChapterStatus) = change {
        it.copy(
            status = status,
            progress = when (status) {
                ChapterStatus.COMPLETED -> 100
                ChapterStatus.NOT_STARTED -> 0
                ChapterStatus.IN_PROGRESS -> it.progress.coerceAtMost(99)
            },
        )
    }

    fun updateProgress(progress: Int) = change {
        val value = progress.coerceIn(0, 100)
        val status = when (value) {
            0 -> ChapterStatus.NOT_STARTED
            100 -> ChapterStatus.COMPLETED
            else -> ChapterStatus.IN_PROGRESS
        }
        it.copy(progress = value, status = status)
    }

    /** Renames the chapter; a blank name or one another chapter of the subject has is refused. */
    suspend fun editChapter(name: String, description: String): Boolean {
        val current = chapterRepository.getChapterById(chapterId) ?: return false
        val trimmed = name.trim()
        _error.value = when {
            trimmed.isEmpty() -> "Enter a chapter name"
            chapterRepository.getChaptersForSubjectOnce(current.subjectId)
                .any { it.id != chapterId && it.name.equals(trimmed, ignoreCase = true) } ->
                "This subject already has a chapter with that name"
            else -> null
        }
        if (_error.value != null) return false
        writes.withLock {
            chapterRepository.updateChapter(
                current.copy(name = trimmed, description = description.trim().ifEmpty { null }),
            )
        }
        return true
    }

    fun clearError() {
        _error.value = null
    }

    /** Deletes the chapter (and its topics), then calls [onDeleted] on the main thread. */
    fun deleteChapter(onDeleted: () -> Unit) {
        viewModelScope.launch {
            deleteChapterUseCase(chapterId)
            onDeleted()
        }
    }

    /** Adds a topic to the chapter; a blank name is ignored and returns false. */
    fun addTopic(name: String): Boolean {
        if (name.isBlank()) return false
        viewModelScope.launch { topicRepository.addTopic(chapterId, name.trim()) }
        return true
    }

    fun deleteTopic(topicId: String) {
        viewModelScope.launch { deleteTopicUseCase(topicId) }
    }

    private fun change(transform: (Chapter) -> Chapter) {
        viewModelScope.launch {
            writes.withLock {
                chapterRepository.getChapterById(chapterId)?.let { chapterRepository.updateChapter(transform(it)) }
            }
        }
    }
}
